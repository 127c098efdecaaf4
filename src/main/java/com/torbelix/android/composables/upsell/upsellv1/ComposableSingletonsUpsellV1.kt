package com.torbelix.android.composables.upsell.upsellv1

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import com.torbelix.android.composables.upsell.UpsellVariantResources

/**
 *  Composable lambda that shows [UpsellV1] with the first V1 upsell resources.
 */
val upsellV1: @Composable () -> Unit = {
    UpsellV1((UpsellVariantResources.V1.resources[0]))
}

/**
 * Wraps [upsellV1] in a Material [Surface] so it draws on the theme's surface color.
 */
val upsellVariant1Surface: @Composable () -> Unit = {
    Surface(content = upsellV1)
}
