/*
 * Wraps an empty content block in an AnimatedVisibility that fades in and out, driven by a visible
 * flag that is remembered across recompositions and starts as true.
 */
package com.torbelix.android.composables.tabswitcher

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun TabZoneSecureEmptyIndicator() {
    val visible = remember { mutableStateOf(true) }

    AnimatedVisibility(
        visible = visible.value,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {

    }
}
