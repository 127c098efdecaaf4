package com.torbelix.android.composables.upsell.upsellv2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 *  Composable lambda that shows [UpsellV2] with a plain [Modifier].
 */
val upsellV2: @Composable () -> Unit = {
    UpsellV2(Modifier)
}
