/*
 * Draws a clickable Material card that shows whether the device-wide VPN is on, with title, body
 * and footer text and a check or cross badge. The layout itself is left to CardDeviceWideContent.
 * Two nested CompositionLocalProviders remove the elevation overlay and use WhiteRippleTheme for
 * the card's ripple. One remembered interaction source goes to both the Card and the content,
 * together with the same onDwCard callback.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.browservpn

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.WhiteRippleTheme

@ExperimentalMaterialApi
@Composable
fun CardDeviceWide(
        modifier: Modifier = Modifier,
        countryCode: String?,
        isDwVpnOn: Boolean,
        isPro: Boolean,
        onDwCard: () -> Unit
) {
    // Remembered so the same source survives recomposition, letting the Card and its content share
    // one interaction stream.
    val interactionSource = remember { MutableInteractionSource() }

    // A null overlay stops the card's surface colour from being tinted by its elevation.
    CompositionLocalProvider(LocalElevationOverlay provides null) {
        CompositionLocalProvider(LocalRippleTheme provides WhiteRippleTheme) {
            // Clicks are enabled only while isPro is false, so for Pro users the card itself never
            // calls onDwCard.
            Card(
                    onClick = onDwCard,
                    modifier = modifier
                            .background(ASBTheme.colors.surface),
                    enabled = !isPro,
                    shape = RoundedCornerShape(dimensionResource(R.dimen.dwcard_corner_radius)),
                    elevation = dimensionResource(R.dimen.widget_card_elevation),
                    interactionSource = interactionSource
            ) {
                val contentModifier = Modifier
                        .background(ASBTheme.colors.surface)
                        .padding(
                            top = dimensionResource(R.dimen.gs_menu_item_padding),
                            bottom = dimensionResource(R.dimen.gs_menu_side)
                        )
                val title = stringResource(R.string.browser_vpn_dwcard_title)
                // Only the chosen branch loads a painter: isDwVpnOn true shows the check badge,
                // false shows the cross badge.
                val iconResource = if(isDwVpnOn) painterResource(R.drawable.ic_badge_check) else painterResource(R.drawable.ic_badge_x)
                val body = stringResource(R.string.browser_vpn_dwcard_body)
                val footer = stringResource(R.string.browser_vpn_dwcard_footer)

                // countryCode is passed on unchanged and may be null.
                CardDeviceWideContent(contentModifier, countryCode, title, body, footer, iconResource, interactionSource, onDwCard)
            }
        }
    }
}

@ExperimentalMaterialApi
@Preview
@Composable
fun CardDeviceWidePreview() {
    // The trailing lambda is an empty onDwCard, and the modifier keeps its default.
    CardDeviceWide(
        countryCode = null,
        isDwVpnOn = false,
        isPro = false
    ) { }
}
