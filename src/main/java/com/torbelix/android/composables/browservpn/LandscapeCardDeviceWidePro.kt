/*
 * Holds the inputs for the device-wide pro card and renders CardDeviceWidePro with them when
 * invoked inside an AnimatedVisibility scope.
 */
package com.torbelix.android.composables.browservpn

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class LandscapeCardDeviceWidePro(
    private val countryCodePro: String?,
    private val isDwVpnOn: Boolean?,
    private val isPro: Boolean,
    private val onDwProCard: () -> Unit
) {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable fun AnimatedVisibilityScope.invoke() {
        // isDwVpnOn == true turns both null and false into false, so an unknown VPN state shows
        // the same as off.
        CardDeviceWidePro(
            Modifier,
            countryCodePro,
            isDwVpnOn == true,
            isPro,
            onDwProCard
        )
    }
}
