/*
 * Renders UpsellV6SecondScreen, which takes no arguments, as previewContent, and previewSurface
 * shows it inside a Surface left at its default color.
 */
package com.torbelix.android.composables.upsell.upsellv6

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

object ComposableSingletonsUpsellV6SecondScreen {
    internal val previewContent: @Composable () -> Unit = {
        UpsellV6SecondScreen()
    }

    internal val previewSurface: @Composable () -> Unit = {
        Surface(content = previewContent)
    }
}
