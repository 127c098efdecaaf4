package com.torbelix.android.composables.upsell.upsellv6

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

object ComposableSingletonsUpsellV6SecondScreen {
    internal val lambda1: @Composable () -> Unit = {
        UpsellV6SecondScreen()
    }

    /**
     * Surface here keeps its default colour, unlike the offer and buy wrappers.
     */
    internal val lambda2: @Composable () -> Unit = {
        Surface(content = lambda1)
    }
}
