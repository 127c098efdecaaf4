/*
 * Wraps the pro device-wide card arguments in an object that acts as a composable taking an
 * AnimatedVisibilityScope, which it ignores, and forwards them to CardDeviceWidePro.
 */
package com.torbelix.android.composables.browservpn

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable

private class CardDeviceWideProContent(
    private val countryCodePro: String?,
    private val isDwVpnOn: Boolean?,
    private val isPro: Boolean,
    private val onDwProCard: () -> Unit
): @Composable (AnimatedVisibilityScope) -> Unit {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // A null isDwVpnOn reaches CardDeviceWidePro as false.
        CardDeviceWidePro(
            countryCodePro = countryCodePro,
            isDwVpnOn = isDwVpnOn == true,
            isPro = isPro,
            onDwProCard = onDwProCard
        )
    }
}
