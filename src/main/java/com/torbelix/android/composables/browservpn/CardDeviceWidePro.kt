/*
 * Shows a tappable card for the device-wide pro option and picks a landscape or portrait layout
 * from the current configuration. Both layouts give their children WhiteRippleTheme and draw a
 * faded divider line beside the card content. They show a check or cross badge depending on
 * isDwVpnOn. The outer clickable and CardDeviceWideContent share one MutableInteractionSource, so
 * presses on the container reach the content's interaction state, while the container itself draws
 * no indication and only accepts clicks when isPro is true.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.browservpn

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.WhiteRippleTheme

/**
 * Entry point that forwards every argument unchanged, so callers never choose an orientation
 * themselves.
 */
@ExperimentalMaterialApi
@Composable
fun CardDeviceWidePro(
    modifier: Modifier = Modifier,
    countryCodePro: String?,
    isDwVpnOn: Boolean,
    isPro: Boolean,
    onDwProCard: () -> Unit,
) {
    // LocalConfiguration is a composition local, so a rotation recomposes this branch and switches
    // to the other variant.
    if (LocalConfiguration.current.checkLandscapeOrientation()) {
        CardDeviceWideProLandscape(
            modifier = modifier,
            countryCodePro = countryCodePro,
            isDwVpnOn = isDwVpnOn,
            isPro = isPro,
            onDwProCard = onDwProCard,
        )
    } else {
        CardDeviceWideProPortrait(
            modifier = modifier,
            countryCodePro = countryCodePro,
            isDwVpnOn = isDwVpnOn,
            isPro = isPro,
            onDwProCard = onDwProCard,
        )
    }
}

/**
 * Landscape variant: the divider is a vertical line at the start and the content sits to its
 * right, with horizontal padding around the whole row.
 */
@ExperimentalMaterialApi
@Composable
fun CardDeviceWideProLandscape(
    modifier: Modifier = Modifier,
    countryCodePro: String?,
    isDwVpnOn: Boolean,
    isPro: Boolean,
    onDwProCard: () -> Unit,
) {
    // remember keeps the same instance across recompositions; it is handed both to the outer
    // clickable and to CardDeviceWideContent so they observe the same press interactions.
    val interactionSource = remember { MutableInteractionSource() }
    // Ripples drawn by descendants use WhiteRippleTheme; the outer clickable sets indication to
    // null, so it shows none itself.
    CompositionLocalProvider(
        LocalRippleTheme provides WhiteRippleTheme
    ) {
        // With enabled = isPro, taps on the container do nothing for non-pro users; how
        // CardDeviceWideContent handles its own onClick is decided inside that composable.
        ConstraintLayout(
            modifier = modifier
                .padding(
                    horizontal = dimensionResource(R.dimen.card_component_separator_huge)
                )
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = isPro,
                    onClick = onDwProCard
                )
        ) {
            val (spacer, card) = createRefs()

            // Divider: its thickness is the width from spc_spacer_height, and alpha 0.3 fades it.
            // Because padding comes before background, the end padding stays unpainted and leaves
            // a gap before the content.
            Spacer(
                modifier = Modifier
                    .alpha(0.3f)
                    .padding(
                        end = dimensionResource(R.dimen.card_component_separator_huge)
                    )
                    .background(ASBTheme.colors.surface)
                    .width(dimensionResource(R.dimen.spc_spacer_height))
                    .constrainAs(spacer) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // fillToConstraints stretches the line between the parent's top and
                        // bottom, so it matches the height of the content beside it.
                        height = Dimension.fillToConstraints
                    }
            )

            val dwTitle = stringResource(R.string.browser_vpn_dwcard_title)
            // Only the painter for the chosen branch is loaded: the check badge when isDwVpnOn is
            // true, the cross badge otherwise.
            val iconBubble =
                if (isDwVpnOn) painterResource(R.drawable.ic_badge_check) else painterResource(R.drawable.ic_badge_x)
            val dwInfo = stringResource(R.string.browser_vpn_dwcard_body_pro)
            // The content spans from the divider's end to the parent's end and is held between the
            // parent's top and bottom.
            CardDeviceWideContent(
                modifier = Modifier
                    .constrainAs(card) {
                        start.linkTo(spacer.end)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                countryCode = countryCodePro,
                titleText = dwTitle,
                bodyText = dwInfo,
                badgePainter = iconBubble,
                interactionSource = interactionSource,
                onClick = onDwProCard
            )
        }
    }
}

/**
 * Portrait variant: the divider becomes a horizontal line above the content, with vertical padding
 * around the column.
 */
@ExperimentalMaterialApi
@Composable
fun CardDeviceWideProPortrait(
    modifier: Modifier = Modifier,
    countryCodePro: String?,
    isDwVpnOn: Boolean,
    isPro: Boolean,
    onDwProCard: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    CompositionLocalProvider(
        LocalRippleTheme provides WhiteRippleTheme
    ) {
        ConstraintLayout(
            modifier = modifier
                .padding(
                    vertical = dimensionResource(R.dimen.card_component_separator_huge)
                )
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = isPro,
                    onClick = onDwProCard
                )
        ) {
            val (spacer, card) = createRefs()

            // Here spc_spacer_height sets the line's thickness as a height and its width fills
            // start to end. The bottom padding leaves a gap above the card, and the line uses
            // onBackground instead of the landscape variant's surface colour.
            Spacer(
                modifier = Modifier
                    .alpha(0.3f)
                    .padding(
                        bottom = dimensionResource(R.dimen.card_component_separator_huge)
                    )
                    .background(ASBTheme.colors.onBackground)
                    .height(dimensionResource(R.dimen.spc_spacer_height))
                    .constrainAs(spacer) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        // The spacer's bottom links to card.top and the card's top links to
                        // spacer.bottom, so the two form a vertical chain inside the parent.
                        bottom.linkTo(card.top)
                        width = Dimension.fillToConstraints
                    }
            )

            val dwTitle = stringResource(R.string.browser_vpn_dwcard_title)
            val iconBubble =
                if (isDwVpnOn) painterResource(R.drawable.ic_badge_check) else painterResource(R.drawable.ic_badge_x)
            val dwInfo = stringResource(R.string.browser_vpn_dwcard_body_pro)
            CardDeviceWideContent(
                modifier = Modifier
                    .constrainAs(card) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(spacer.bottom)
                        bottom.linkTo(parent.bottom)
                    },
                countryCode = countryCodePro,
                titleText = dwTitle,
                bodyText = dwInfo,
                badgePainter = iconBubble,
                interactionSource = interactionSource,
                onClick = onDwProCard
            )
        }
    }
}

/**
 * Previews only the portrait layout, with no country code, the badge in its off state and clicks
 * enabled.
 */
@ExperimentalMaterialApi
@Composable
@Preview
fun CardDeviceWideProPortraitPreview() {
    CardDeviceWideProPortrait(
        countryCodePro = null,
        isDwVpnOn = false,
        isPro = true,
        onDwProCard = {},
    )
}
