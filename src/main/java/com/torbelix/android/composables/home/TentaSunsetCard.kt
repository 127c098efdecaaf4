/*
 * Composable that draws nothing and never calls either click callback.
 */
package com.torbelix.android.composables.home

import androidx.compose.runtime.Composable

@Composable
fun TentaSunsetCard(
    onLearnMoreClick: () -> Unit,
    onCardClick: () -> Unit,
) {
    // Intentionally renders nothing.
}
