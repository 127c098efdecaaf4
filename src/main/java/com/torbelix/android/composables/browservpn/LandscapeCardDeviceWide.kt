/*
 * Holds the inputs for the device-wide card and renders CardDeviceWide with them when invoked
 * inside an AnimatedVisibility scope, passing a plain Modifier.
 */
package com.torbelix.android.composables.browservpn

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torbelix.android.vpn.Location

private class LandscapeCardDeviceWide(
    private val browserVpnLocation: Location?,
    private val isDwVpnOn: Boolean?,
    private val isPro: Boolean,
    private val onDwCard: () -> Unit
) {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable fun AnimatedVisibilityScope.invoke() {
        // A null location gives a null country code. A null isDwVpnOn is treated as off, because
        // only a true value passes the == true check.
        CardDeviceWide(
            Modifier,
            browserVpnLocation?.countryShort,
            isDwVpnOn == true,
            isPro,
            onDwCard
        )
    }
}
