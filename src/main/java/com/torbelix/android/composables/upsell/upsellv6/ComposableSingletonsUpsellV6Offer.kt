/*
 * Offers UpsellV6Offer as a preview lambda, called with a plain Modifier.
 */
package com.torbelix.android.composables.upsell.upsellv6

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torbelix.android.ui.theme.ASBTheme

object ComposableSingletonsUpsellV6Offer {
    internal val previewContent: @Composable () -> Unit = {
        UpsellV6Offer(Modifier)
    }

    /**
     * The explicit theme background replaces the Surface default color behind the offer.
     */
    internal val previewSurface: @Composable () -> Unit = {
        Surface(color = ASBTheme.colors.background, content = previewContent)
    }
}
