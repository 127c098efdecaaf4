/*
 * Holds composable lambdas that show UpsellV4FirstScreen with the first V4 resource entry, both on
 * its own and inside a Material Surface.
 */
package com.torbelix.android.composables.upsell.upsellv4

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import com.torbelix.android.composables.upsell.UpsellVariantResources

internal object ComposableSingletonsUpsellV4FirstScreen {

    internal val previewContent = @Composable {
        // Index 0 requires the V4 resources list to have at least one entry.
        UpsellV4FirstScreen(UpsellVariantResources.V4.resources[0])
    }

    internal val previewSurface:
    @Composable() () -> Unit = @Composable { Surface(content = previewContent)
    }
}
