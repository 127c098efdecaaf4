/*
 * Lays out the first page of an upsell flow as a scrollable ConstraintLayout with a heading, an
 * image, a "PRO" label, a title and three UpsellV4Row subtitle rows. The image, title and subtitle
 * ids come from the passed UpsellResources, and the current configuration's orientation picks
 * between two arrangements. In portrait, the text is stacked upward from the layout's bottom, and
 * the image fills the gap between the heading and the PRO label. In landscape, the title and rows
 * use the left half and the image takes the right half.
 */
package com.torbelix.android.composables.upsell.upsellv4

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.composables.upsell.UpsellResources
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.upsellV4BillingTextType

@Preview
@Composable
fun PreviewUpsellV4FirstScreen() {
    MaterialTheme {
        // Renders with the fixed FIRST_SCREEN resource set, so the preview shows only that
        // content.
        UpsellV4FirstScreen(resources = UpsellResources.FIRST_SCREEN)
    }
}

@Composable
fun UpsellV4FirstScreen(resources: UpsellResources) {
    // Because verticalScroll follows fillMaxSize, children are measured with unbounded height, so
    // parent.bottom marks the end of the content rather than the screen edge.
    ConstraintLayout(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        // Each of these seven references is claimed by exactly one constrainAs below; a new child
        // needs its own reference added here.
        val (txtUpgrade, image, txtPro, title, subtitle1, subtitle2, subtitle3) = createRefs()
        val landscapeOrientation = checkLandscapeOrientation(LocalConfiguration.current)

        // The side guidelines inset content by pro_content_side on both edges; the image, title
        // and rows attach to these instead of to the parent edges.
        val guidelineStart = createGuidelineFromStart(dimensionResource(R.dimen.pro_content_side))
        val guidelineEnd = createGuidelineFromEnd(dimensionResource(R.dimen.pro_content_side))
        // This guideline at half the width splits the screen into the two landscape columns.
        val guidelineCenter = createGuidelineFromStart(0.5f)

        Text(
            text = stringResource(id = R.string.pro_title_unlock),
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.pro_upsell_btn_monthly_content_padding))
                .constrainAs(txtUpgrade) {
                    // Linking both start and end to the parent centers the heading horizontally at
                    // its natural width.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            color = ASBTheme.colors.onBackground,
            style = if (landscapeOrientation) upsellV4BillingTextType.h2 else upsellV4BillingTextType.h1
        )
        // Image
        Image(
            painter = painterResource(id = resources.image),
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = dimensionResource(id = R.dimen.pro_content_padding_large))
                .constrainAs(image) {
                    // In landscape, the image spans from the heading down to the layout bottom,
                    // beside the text column. In portrait, it sits between the heading and the PRO
                    // label.
                    if (landscapeOrientation) {
                        bottom.linkTo(parent.bottom)
                        start.linkTo(guidelineCenter)
                        end.linkTo(guidelineEnd)
                    } else {
                        bottom.linkTo(txtPro.top)
                        start.linkTo(guidelineStart)
                        end.linkTo(guidelineEnd)
                    }

                    top.linkTo(txtUpgrade.bottom)

                    // Stretches the width to the span between the chosen start and end anchors,
                    // while ContentScale.Fit keeps the picture's aspect ratio inside that box.
                    width = Dimension.fillToConstraints
                },
            contentScale = ContentScale.Fit
        )

        // "PRO" title
        Text(
            text = stringResource(id = R.string.pro),
            modifier = Modifier.constrainAs(txtPro) {
                // Only bottom and start are set, so the label sits directly above the title,
                // left-aligned to guidelineStart, in both orientations.
                bottom.linkTo(title.top)
                start.linkTo(guidelineStart)
            },
            color = ASBTheme.colors.accent,
            fontSize = 14.sp
        )
        // Upsell title and subtitles
        Text(
            text = stringResource(id = resources.title),
            fontSize = 24.sp,
            color = ASBTheme.colors.onBackground,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start,
            modifier = Modifier
                .constrainAs(title) {

                    // Stopping at guidelineCenter in landscape keeps the title out of the image's
                    // right-hand column.
                    if (landscapeOrientation) {
                        start.linkTo(guidelineStart)
                        end.linkTo(guidelineCenter)
                    } else {
                        start.linkTo(guidelineStart)
                        end.linkTo(guidelineEnd)
                    }

                    // Each bottom-to-top link ties an element to the one below it, so the whole
                    // text block is built upward from subtitle3.
                    bottom.linkTo(subtitle1.top)
                    width = Dimension.fillToConstraints
                }
                .padding(bottom = dimensionResource(id = R.dimen.pro_content_padding)))

        // Uses the same horizontal anchors as the title, so the title and all three rows share one
        // column width.
        UpsellV4Row(Modifier.constrainAs(subtitle1) {
            if (landscapeOrientation) {
                start.linkTo(guidelineStart)
                end.linkTo(guidelineCenter)
            } else {
                start.linkTo(guidelineStart)
                end.linkTo(guidelineEnd)
            }

            bottom.linkTo(subtitle2.top)

            width = Dimension.fillToConstraints
        }, id = resources.subtitle1)

        UpsellV4Row(Modifier.constrainAs(subtitle2) {
            if (landscapeOrientation) {
                start.linkTo(guidelineStart)
                end.linkTo(guidelineCenter)
            } else {
                start.linkTo(guidelineStart)
                end.linkTo(guidelineEnd)
            }

            bottom.linkTo(subtitle3.top)

            width = Dimension.fillToConstraints
        }, id = resources.subtitle2)

        UpsellV4Row(Modifier
            .padding(bottom = dimensionResource(id = R.dimen.pro_content_side))
            .constrainAs(subtitle3) {
                if (landscapeOrientation) {
                    start.linkTo(guidelineStart)
                    end.linkTo(guidelineCenter)
                } else {
                    start.linkTo(guidelineStart)
                    end.linkTo(guidelineEnd)
                }

                // Anchoring the last row to parent.bottom fixes the bottom of the stack, and its
                // bottom padding keeps it off the edge.
                bottom.linkTo(parent.bottom)

                width = Dimension.fillToConstraints
            }, id = resources.subtitle3)
    }
}
