/*
 * Defines pager page renderers for upsell variants: each lambda receives the page index inside a
 * PagerScope and picks which screen composable to draw, giving first screens the entry from
 * UpsellVariantResources at that index.
 */
package com.torbelix.android.composables.upsell

import androidx.compose.runtime.Composable

import com.google.accompanist.pager.PagerScope
import com.torbelix.android.composables.upsell.upsellv1.UpsellV1
import com.torbelix.android.composables.upsell.upsellv4.UpsellV4FirstScreen
import com.torbelix.android.composables.upsell.upsellv4.UpsellV4SecondScreen
import com.torbelix.android.composables.upsell.upsellv6.UpsellV6FirstScreen
import com.torbelix.android.composables.upsell.upsellv6.UpsellV6SecondScreen

/**
 * Expects the pager's page count to stay within V1's resource list, since the index is used
 * directly.
 */
internal val upsellV1Page: @Composable PagerScope.(Int) -> Unit = { UpsellV1(UpsellVariantResources.V1.resources[it]) }

// Pages past the last resource show the second screen
internal val upsellV4Page: @Composable PagerScope.(Int) -> Unit = {
    if (it > UpsellVariantResources.V4.resources.lastIndex) {
        UpsellV4SecondScreen()
    } else {
        UpsellV4FirstScreen(UpsellVariantResources.V4.resources[it])
    }
}

/**
 * Renders exactly as upsellV4Page does, reading V4 resources.
 */
internal val upsellV5Page: @Composable PagerScope.(Int) -> Unit = {
    if (it > UpsellVariantResources.V4.resources.lastIndex) {
        UpsellV4SecondScreen()
    } else {
        UpsellV4FirstScreen(UpsellVariantResources.V4.resources[it])
    }
}

// The first two pages use the first screen, the rest the second screen
internal val upsellV6Page: @Composable PagerScope.(Int) -> Unit = {
    if (it < 2) {
        // Index 0 or 1 reads that V6 entry, so V6 needs at least two resources.
        UpsellV6FirstScreen(UpsellVariantResources.V6.resources[it])
    } else {
        UpsellV6SecondScreen()
    }
}
