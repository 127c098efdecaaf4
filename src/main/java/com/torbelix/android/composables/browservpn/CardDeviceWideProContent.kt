package com.torbelix.android.composables.browservpn

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

private class CardDeviceWideProContent(
    private val countryCodePro: String?,
    private val isDwVpnOn: Boolean?,
    private val isPro: Boolean,
    private val onDwProCard: () -> Unit
): @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // An unknown VPN state (null isDwVpnOn) shows as off; countryCodePro is passed on as
        // given, null included.
        CardDeviceWidePro(
            dwEgressCountryCode = countryCodePro,
            isDwVpnOn = isDwVpnOn == true,
            isPro = isPro,
            onClick = onDwProCard
        )
    }
}
