/*
 * Supplies preview lambdas for UpsellV6FirstScreen, one bare and one wrapped in a default Surface.
 */
package com.torbelix.android.composables.upsell.upsellv6

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import com.torbelix.android.composables.upsell.UpsellVariantResources

object ComposableSingletonsUpsellV6FirstScreen {
    /**
     * Index 0 needs the V6 resources to hold at least one entry, or this throws.
     */
    internal val previewContent: @Composable () -> Unit = {
        UpsellV6FirstScreen(UpsellVariantResources.V6.resources[0])
    }

    internal val previewSurface: @Composable () -> Unit = {
        Surface(content = previewContent)
    }
}
