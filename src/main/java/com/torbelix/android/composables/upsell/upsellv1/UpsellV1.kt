/*
 * Builds a scrollable upsell screen as one ConstraintLayout, with its text and image supplied by
 * the passed UpsellResources. The current configuration is read once per composition to tell
 * landscape from portrait, and that flag picks the constraints, paddings, font size and type
 * styles. Portrait stacks the header, image, title and subtitle in one column between two inset
 * guidelines. Landscape uses a centre guideline to split the screen: the image goes in the right
 * half, and the title, subtitle, money-back policy and disclaimer form a vertical chain in the
 * left half.
 */
package com.torbelix.android.composables.upsell.upsellv1

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.composables.upsell.UpsellResources
import com.torbelix.android.composables.upsell.upsellcommon.ChooseProDisclaimer
import com.torbelix.android.composables.upsell.upsellcommon.UpsellV1MoneyBackPolicy
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.proTypeChoose
import com.torbelix.android.ui.theme.proTypeSubtitle
import com.torbelix.android.ui.theme.upsellV1SubtitleType
import com.torbelix.android.ui.theme.upsellV1TitleType

@Preview
@Composable
fun PreviewUpsellV1() {
    ASBTheme {
    }
}

@Composable
fun UpsellV1(
    resources: UpsellResources
) {
    ConstraintLayout(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        // All seven references are created on every composition, but moneyBack and txtChoosePro
        // are bound to composables only in landscape. The constraints that point at them sit
        // inside landscape branches too, so keep the two in step when editing either orientation.
        val (txtUpgrade, image, titleHeader, title, subtitle, moneyBack, txtChoosePro) = createRefs()
        val landscape = LocalConfiguration.current.checkLandscapeOrientation()
        // Both side guidelines are inset by pro_content_side, giving the edges of the content
        // column that most elements fill via Dimension.fillToConstraints.
        val guidelineStart =
            createGuidelineFromStart(dimensionResource(R.dimen.pro_content_side))
        val guidelineEnd =
            createGuidelineFromEnd(dimensionResource(R.dimen.pro_content_side))
        // The Float overload takes a fraction of the width, so 0.5f places this guideline at the
        // horizontal middle; only the landscape branches use it as a column boundary.
        val guidelineCenter = createGuidelineFromStart(0.5f)
        // The heading is centred against the parent rather than the guidelines, so the side inset
        // does not apply to it; its size drops from 28sp to 24sp in landscape.
        Text(
            text = stringResource(R.string.pro_title_unlock),
            modifier = Modifier
                .constrainAs(txtUpgrade) {
                    top.linkTo(parent.top, margin = 20.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            color = ASBTheme.colors.onBackground,
            fontSize = (if (landscape) 24 else 28).sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // When titleHeader is null, an empty Text is still composed so that the image and title
        // keep a valid titleHeader.bottom anchor; its bottom padding still applies in portrait.
        Text(
            text = if (resources.titleHeader != null) stringResource(resources.titleHeader) else "",
            modifier = Modifier
                .constrainAs(titleHeader) {
                    top.linkTo(txtUpgrade.bottom)
                    start.linkTo(guidelineStart)
                    end.linkTo(guidelineEnd)
                    width = Dimension.fillToConstraints
                }
                .padding(
                    bottom = if (landscape)
                        dimensionResource(R.dimen.pro_upsell_no_padding)
                    else
                        dimensionResource(R.dimen.pro_content_side)
                ),
            color = ASBTheme.colors.accent,
            style = if (landscape) proTypeSubtitle.body2 else proTypeSubtitle.body1,
        )
        // The vertical padding of pro_content_padding_large spaces the image from its neighbours.
        // ContentScale.Fit keeps its aspect ratio within the width set by its horizontal
        // constraints.
        Image(
            painter = painterResource(id = resources.image),
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = dimensionResource(id = R.dimen.pro_content_padding_large))
                .constrainAs(image) {
                    top.linkTo(titleHeader.bottom)
                    // In landscape the image spans centre-to-end, the right half inside the inset;
                    // in portrait it spans the full inset column.
                    if (landscape) {
                        start.linkTo(guidelineCenter)
                        end.linkTo(guidelineEnd)
                    } else {
                        start.linkTo(guidelineStart)
                        end.linkTo(guidelineEnd)
                    }
                    width = Dimension.fillToConstraints
                },
            contentScale = ContentScale.Fit,
        )
        Text(
            text = stringResource(resources.title),
            modifier = Modifier
                .constrainAs(title) {
                    // Linking top to titleHeader and bottom to subtitle, with the matching links
                    // below, chains title, subtitle, moneyBack and txtChoosePro from the header
                    // down to the parent bottom in the left column.
                    if (landscape) {
                        top.linkTo(titleHeader.bottom)
                        bottom.linkTo(subtitle.top)
                        start.linkTo(guidelineStart)
                        end.linkTo(guidelineCenter)
                    } else {
                        // In portrait the title is linked to the parent edges, so with
                        // fillToConstraints it spans the full width, unlike the subtitle, which
                        // stops at the inset guidelines.
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(image.bottom)
                    }
                    width = Dimension.fillToConstraints
                }
                .padding(
                    top = if (landscape)
                        dimensionResource(R.dimen.pro_upsell_no_padding)
                    else
                        dimensionResource(R.dimen.pro_content_side),
                    bottom =
                    if (landscape)
                        dimensionResource(R.dimen.pro_upsell_no_padding)
                    else
                        dimensionResource(R.dimen.pro_content_padding)
                ),
            color = ASBTheme.colors.onBackground,
            style = if (!landscape) upsellV1TitleType.body1 else upsellV1TitleType.body2
        )
        Text(
            text = stringResource(id = resources.subtitle1),
            modifier = Modifier
                .constrainAs(subtitle) {
                    // Only in landscape is the bottom tied to moneyBack, which keeps the subtitle
                    // inside the left-column chain; in portrait it just hangs below the title.
                    if (landscape) {
                        start.linkTo(guidelineStart)
                        end.linkTo(guidelineCenter)
                        top.linkTo(title.bottom)
                        bottom.linkTo(moneyBack.top)
                    } else {
                        start.linkTo(guidelineStart)
                        end.linkTo(guidelineEnd)
                        top.linkTo(title.bottom)
                    }
                    width = Dimension.fillToConstraints
                },
            color = ASBTheme.colors.accent,
            style = if (!landscape) upsellV1SubtitleType.body1 else upsellV1SubtitleType.body2
        )
        // In landscape the money-back policy and disclaimer fill the left column
        if (landscape) {
            // These two composables exist only in landscape, so portrait shows neither the policy
            // nor the disclaimer.
            UpsellV1MoneyBackPolicy(
                modifier = Modifier
                    .constrainAs(moneyBack) {
                        start.linkTo(guidelineStart)
                        end.linkTo(guidelineCenter)
                        top.linkTo(subtitle.bottom)
                        bottom.linkTo(txtChoosePro.top)
                    }
            )
            ChooseProDisclaimer(
                Modifier
                    .constrainAs(txtChoosePro) {
                        top.linkTo(moneyBack.bottom)
                        // Tying the disclaimer's bottom to the parent closes the left-column chain
                        // started by the title.
                        bottom.linkTo(parent.bottom)
                        start.linkTo(guidelineStart)
                        end.linkTo(guidelineCenter)
                    },
                style = proTypeChoose.body2
            )
        }
    }
}
