package com.torbelix.android.composables.browservpn

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.torbelix.android.vpn.Location

private class CardDeviceWideContent(
    private val browserVpnLocation: Location?,
    private val isDwVpnOn: Boolean?,
    private val isPro: Boolean,
    private val onDwCard: () -> Unit
): @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // A null isDwVpnOn is treated as off, and a null browserVpnLocation passes a null egress
        // country code through.
        CardDeviceWide(
            dwEgressCountryCode = browserVpnLocation?.countryShort,
            isDwVpnOn = isDwVpnOn == true,
            isPro = isPro,
            onClick = onDwCard
        )
    }
}
