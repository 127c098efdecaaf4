/*
 * Holds composable lambdas that render UpsellV6SecondScreen, both on its own and wrapped in a
 * Material Surface.
 */
package com.torbelix.android.composables.upsell.upsellv4

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import com.torbelix.android.composables.upsell.upsellv6.UpsellV6SecondScreen

internal object ComposableSingletonsUpsellV4SecondScreen {

    internal val previewContent = @Composable {
        UpsellV6SecondScreen()
    }

    /**
     * Because this wraps previewContent, changing the rendered screen needs an edit in only one
     * place.
     */
    internal val previewSurface:
    @Composable() () -> Unit = @Composable { Surface(content = previewContent)
    }
}
