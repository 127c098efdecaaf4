/*
 * Lays out a scrollable upsell screen in a single ConstraintLayout: a small logo with a short text
 * beside it, a bold headline below them, and three feature entries, each built by
 * UpsellV4SecondScreenFeature from an icon, a title and a subtitle resource. An orientation check
 * read from the current configuration chooses where the entries go: stacked between the side
 * guidelines in portrait, or side by side in three columns in landscape. Every element is placed
 * relative to the logo, the headline or a guideline, so moving one element also moves the elements
 * linked to it.
 */
package com.torbelix.android.composables.upsell.upsellv4

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.composables.commons.Logo
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Renders the screen inside a plain MaterialTheme for the IDE preview; the composable itself still
 * reads its colors from ASBTheme.
 */
@Preview
@Composable
fun PreviewUpsellV4SecondScreen() {
    MaterialTheme {
        UpsellV4SecondScreen()
    }
}

@Composable
fun UpsellV4SecondScreen() {
    // The vertical scroll lets the content be reached when it is taller than the viewport, which
    // happens most readily with the landscape height.
    val scrollableModifier =
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ConstraintLayout(modifier = scrollableModifier) {
        // Each reference is used exactly once with constrainAs below; the feature constraints also
        // point at one another's references.
        val (logoIcon, logoText, topBenefitsText, vpnBenefit, webshieldBenefit, mediavaultBenefit) = createRefs()
        val isLandscape = checkLandscapeOrientation(LocalConfiguration.current)

        // These guidelines sit pro_content_side in from each edge, and the headline and the
        // portrait entries fill the space between them.
        val horizontalSideGuidelineStart =
            createGuidelineFromStart(dimensionResource(R.dimen.pro_content_side))
        val horizontalSideGuidelineEnd =
            createGuidelineFromEnd(dimensionResource(R.dimen.pro_content_side))

        //Guidelines for the landscape configuration
        val startGuideline33 = createGuidelineFromStart(0.33f)
        // Fractional guidelines for the landscape columns. For example, at a width of 900dp they
        // sit at 297, 594 and 891dp, so the last 1% of the width stays empty.
        val startGuideline66 = createGuidelineFromStart(0.66f)
        val startGuideline99 = createGuidelineFromStart(0.99f)

        // The width and the height both read icon_size_small, so the logo is always drawn square.
        val iconSmallWidth = dimensionResource(R.dimen.icon_size_small)
        val iconSmallHeight = dimensionResource(R.dimen.icon_size_small)
        val titleMarginTop = dimensionResource(R.dimen.pro_title_padding)
        // The padding comes before constrainAs, so it is part of the logo's constrained box. The
        // text beside the logo is centred between that padded top and bottom.
        Logo(
            modifier = Modifier
                .padding(
                    top = dimensionResource(R.dimen.pro_content_padding),
                    bottom = titleMarginTop
                )
                .constrainAs(logoIcon) {
                    start.linkTo(horizontalSideGuidelineStart)
                    top.linkTo(parent.top)
                },
            width = iconSmallWidth,
            height = iconSmallHeight,
        )
        Text(
            text = stringResource(id = R.string.pro_trial_ultimate_protect),
            color = ASBTheme.colors.onBackground,
            fontSize = 14.sp,
            modifier = Modifier
                .padding(
                    horizontal = dimensionResource(id = R.dimen.pro_content_padding),
                    vertical = 0.dp
                )
                .constrainAs(logoText) {
                    top.linkTo(logoIcon.top)
                    bottom.linkTo(logoIcon.bottom)
                    start.linkTo(logoIcon.end)
                },
        )
        // Here constrainAs comes before padding, so the padding sits inside the width that fills
        // the side guidelines. The headline hangs below the logo's text, not below the logo
        // itself.
        Text(
            text = stringResource(id = R.string.pro_trial_upgrade_free),
            textAlign = TextAlign.Start,
            fontWeight = FontWeight.Bold,
            color = ASBTheme.colors.onBackground,
            fontSize = 24.sp,
            modifier = Modifier
                .constrainAs(topBenefitsText) {
                    top.linkTo(logoText.bottom)
                    start.linkTo(horizontalSideGuidelineStart)
                    end.linkTo(horizontalSideGuidelineEnd)
                    width = Dimension.fillToConstraints
                }
                .padding(
                    top = dimensionResource(id = R.dimen.pro_content_padding),
                    bottom = dimensionResource(id = R.dimen.pro_content_padding),
                ),
        )

        UpsellV4SecondScreenFeature(
            modifier = Modifier.constrainAs(vpnBenefit) {
                // In landscape, all three entries link only their tops to the headline and have no
                // bottom link, so they line up in one row.
                if (isLandscape) {
                    start.linkTo(horizontalSideGuidelineStart)
                    end.linkTo(startGuideline33)
                    top.linkTo(topBenefitsText.bottom)
                } else {
                    start.linkTo(horizontalSideGuidelineStart)
                    end.linkTo(horizontalSideGuidelineEnd)
                    top.linkTo(topBenefitsText.bottom)
                    bottom.linkTo(webshieldBenefit.top)
                }

                // fillToConstraints gives the entry the width between its start and end links: one
                // third-column in landscape, or the full inner width in portrait.
                width = Dimension.fillToConstraints
            },
            painterResource = R.drawable.ic_upsell_vpn,
            titleResource = R.string.pro_trial_vpn,
            subtitleResource = R.string.pro_trial_vpn_descr,
        )
        UpsellV4SecondScreenFeature(
            modifier = Modifier.constrainAs(webshieldBenefit) {
                if (isLandscape) {
                    start.linkTo(startGuideline33)
                    end.linkTo(startGuideline66)
                    top.linkTo(topBenefitsText.bottom)
                } else {
                    start.linkTo(horizontalSideGuidelineStart)
                    end.linkTo(horizontalSideGuidelineEnd)
                    top.linkTo(vpnBenefit.bottom)
                    bottom.linkTo(mediavaultBenefit.top)
                }
                width = Dimension.fillToConstraints
            },
            painterResource = R.drawable.ic_upsell_webshield,
            titleResource = R.string.pro_trial_ws,
            subtitleResource = R.string.pro_trial_ws_descr,
        )
        UpsellV4SecondScreenFeature(
            modifier = Modifier.constrainAs(mediavaultBenefit) {
                if (isLandscape) {
                    start.linkTo(startGuideline66)
                    end.linkTo(startGuideline99)
                    top.linkTo(topBenefitsText.bottom)
                } else {
                    start.linkTo(horizontalSideGuidelineStart)
                    end.linkTo(horizontalSideGuidelineEnd)
                    top.linkTo(webshieldBenefit.bottom)
                    // This link to the parent's bottom closes the portrait sequence that starts at
                    // the headline.
                    bottom.linkTo(parent.bottom)
                }
                width = Dimension.fillToConstraints
            },
            painterResource = R.drawable.ic_upsell_mediavault,
            titleResource = R.string.pro_trial_mv,
            subtitleResource = R.string.pro_trial_mv_descr,
        )

    }
}
