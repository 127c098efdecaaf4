/*
 * Builds a vertically scrolling upsell screen on a Compose ConstraintLayout: a title, a subtitle,
 * an illustration, six feature rows and, in landscape only, a money-back strip and a disclaimer.
 * Orientation is read once per composition, and that one flag chooses every constraint, text size
 * and image alpha. Portrait stacks all items in one column under a full-width image. Landscape
 * splits the rows into two columns around a centre guideline and fades the image behind them. Each
 * row's top links to the bottom of the row before it, so the order of the links sets the visual
 * order.
 */
package com.torbelix.android.composables.upsell.upsellv3

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.torbelix.android.composables.upsell.upsellcommon.ChooseProDisclaimer
import com.torbelix.android.composables.upsell.upsellcommon.UpsellV2MoneyBackPolicy
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.proTypeChoose
import com.torbelix.android.ui.theme.proTypeSubtitle

@Composable
fun UpsellV3(modifier: Modifier) {
    // The layout gets vertical scroll so content taller than the screen can still be reached;
    // rememberScrollState keeps the scroll position across recompositions.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(bottom = dimensionResource(id = R.dimen.pro_content_side))
    ) {
        // LocalConfiguration is a composition local, so a rotation recomposes this block and every
        // constraint below is chosen again for the new orientation.
        val configuration = LocalConfiguration.current
        val isLandscape = checkLandscapeOrientation(configuration)
        // The start and end guidelines are inset by pro_content_side and bound the width of every
        // filled item. For example, if the inset were 16dp on a 360dp-wide layout, the rows would
        // span 16dp to 344dp.
        val guidelineStart = createGuidelineFromStart(dimensionResource(id = R.dimen.pro_content_side))
        val guidelineEnd = createGuidelineFromEnd(dimensionResource(id = R.dimen.pro_content_side))
        // The fraction 0.5 puts this guideline at half the layout width, so the two landscape
        // columns meet exactly at the centre.
        val guidelineCenter = createGuidelineFromStart(0.5f)
        // Eleven references are created, but moneyBack and disclaimer are constrained only inside
        // the landscape branch at the end; in portrait they stay unused.
        val (
            image, subtitle,
            feature1, feature2, feature3, feature4, feature5, feature6,
            moneyBack, disclaimer, title
        ) = createRefs()

// #: TITLE
        Text(
            stringResource(id = R.string.pro_title_unlock),
            modifier = Modifier.constrainAs(title) {
                // The title is centred between the parent edges rather than the guidelines, so the
                // side inset does not narrow it.
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            color = ASBTheme.colors.onBackground,
            fontSize = if (isLandscape) 24.sp else 28.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )

// #: SUBTITLE
        Text(
            text = stringResource(id = R.string.pro_subtitle1),
            modifier = Modifier
                .constrainAs(subtitle) {
                    start.linkTo(guidelineStart)
                    end.linkTo(guidelineEnd)
                    top.linkTo(title.bottom)
                    // fillToConstraints sets the width to the gap between the guidelines, so long
                    // subtitle text wraps instead of running past the inset.
                    width = Dimension.fillToConstraints
                }
                .padding(bottom = if (isLandscape) dimensionResource(id = R.dimen.pro_content_padding) else dimensionResource(id = R.dimen.pro_content_side)),
            color = ASBTheme.colors.attention,
            style = proTypeSubtitle.body1
        )

// #: BACKGROUND IMAGE
        Image(
            painter = painterResource(id = R.drawable.upsell_bn_v2),
            contentDescription = "", modifier = Modifier.constrainAs(image) {
                // In landscape the image sits between the subtitle and the parent bottom, under
                // the feature columns, and the low alpha below makes it a faint backdrop. In
                // portrait it spans the full parent width and pushes the rows beneath it.
                if (isLandscape) {
                    start.linkTo(guidelineStart)
                    end.linkTo(guidelineEnd)
                    top.linkTo(subtitle.bottom)
                    bottom.linkTo(parent.bottom)
                } else {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(subtitle.bottom)
                }
                // With ContentScale.Fit, the filled width scales the drawable to fit while keeping
                // its aspect ratio.
                width = Dimension.fillToConstraints
            },
            contentScale = ContentScale.Fit,
            alpha = if (isLandscape) 0.15f else 1f
        )

// #: FEATURES / BENEFITS
        UpsellV3Row(
            modifier = Modifier.constrainAs(feature1) {
                // In landscape the first row starts right under the subtitle and overlaps the
                // faded image. In portrait it starts under the image itself.
                if (isLandscape) {
                    top.linkTo(subtitle.bottom)
                    start.linkTo(guidelineStart)
                    end.linkTo(guidelineCenter)
                } else {
                    top.linkTo(image.bottom)
                    start.linkTo(guidelineStart)
                    end.linkTo(guidelineEnd)
                }
                width = Dimension.fillToConstraints
            },
            titleRes = R.string.pro_bullet_protect_identity_title
        )

        // Rows two to four keep the same chain in both orientations, each hanging from the
        // previous row's bottom. Only the end edge changes: centre guideline in landscape, end
        // guideline in portrait.
        UpsellV3Row(
            modifier = Modifier.constrainAs(feature2) {
                if (isLandscape) {
                    top.linkTo(feature1.bottom)
                    start.linkTo(guidelineStart)
                    end.linkTo(guidelineCenter)
                } else {
                    top.linkTo(feature1.bottom)
                    start.linkTo(guidelineStart)
                    end.linkTo(guidelineEnd)
                }
                width = Dimension.fillToConstraints
            },
            titleRes = R.string.pro_bullet_unlimitedvpn_title
        )

        UpsellV3Row(
            modifier = Modifier.constrainAs(feature3) {
                if (isLandscape) {
                    top.linkTo(feature2.bottom)
                    start.linkTo(guidelineStart)
                    end.linkTo(guidelineCenter)
                } else {
                    top.linkTo(feature2.bottom)
                    start.linkTo(guidelineStart)
                    end.linkTo(guidelineEnd)
                }
                width = Dimension.fillToConstraints
            },
            titleRes = R.string.pro_bullet_protect_media_title
        )

        UpsellV3Row(
            modifier = Modifier.constrainAs(feature4) {
                if (isLandscape) {
                    top.linkTo(feature3.bottom)
                    start.linkTo(guidelineStart)
                    end.linkTo(guidelineCenter)
                } else {
                    top.linkTo(feature3.bottom)
                    start.linkTo(guidelineStart)
                    end.linkTo(guidelineEnd)
                }
                width = Dimension.fillToConstraints
            },
            titleRes = R.string.pro_bullet_unblock_sites_title
        )

        UpsellV3Row(
            modifier = Modifier.constrainAs(feature5) {
                // In landscape, feature5 opens the right column at the subtitle's bottom, level
                // with feature1. The result is four rows on the left and two on the right.
                if (isLandscape) {
                    top.linkTo(subtitle.bottom)
                    start.linkTo(guidelineCenter)
                    end.linkTo(guidelineEnd)
                } else {
                    top.linkTo(feature4.bottom)
                    start.linkTo(guidelineStart)
                    end.linkTo(guidelineEnd)
                }
                width = Dimension.fillToConstraints
            },
            titleRes = R.string.pro_bullet_safe_wifi_title
        )

        // feature6 continues the right-hand column in landscape and ends the single column in
        // portrait. Both the money-back strip and the bottom padding follow from it.
        UpsellV3Row(
            modifier = Modifier.constrainAs(feature6) {
                if (isLandscape) {
                    top.linkTo(feature5.bottom)
                    start.linkTo(guidelineCenter)
                    end.linkTo(guidelineEnd)
                } else {
                    top.linkTo(feature5.bottom)
                    start.linkTo(guidelineStart)
                    end.linkTo(guidelineEnd)
                }
                width = Dimension.fillToConstraints
            },
            titleRes = R.string.pro_bullet_block_ads_title
        )

// #: MONEY-BACK POLICY STRIP
        if (isLandscape) {
            // The money-back strip and disclaimer are composed only in landscape, stacked in the
            // right column under feature6 to fill the space left by its shorter list.
            UpsellV2MoneyBackPolicy(
                modifier = Modifier
                    .constrainAs(moneyBack) {
                        top.linkTo(feature6.bottom)
                        start.linkTo(guidelineCenter)
                        end.linkTo(guidelineEnd)
                    }
                    .padding(top = dimensionResource(R.dimen.pro_content_side)),
            )

// #: DISCLAIMER
            ChooseProDisclaimer(
                modifier = Modifier
                    .constrainAs(disclaimer) {
                        // The padding comes after constrainAs, so it is part of the disclaimer's
                        // measured size and adds a gap below the money-back strip.
                        top.linkTo(moneyBack.bottom)
                        start.linkTo(guidelineCenter)
                        end.linkTo(guidelineEnd)
                    }
                    .padding(top = dimensionResource(R.dimen.pro_content_padding)),
                style = proTypeChoose.body2
            )
        } // ~if
    } // ~ConstraintLayout
}

@Preview
@Composable
fun PreviewUpsellV3() {
    // The preview passes 16dp of outer padding and wraps the screen only in MaterialTheme.
    MaterialTheme(content = { UpsellV3(Modifier.padding(16.dp)) })
}
