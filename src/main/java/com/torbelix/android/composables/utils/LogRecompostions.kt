package com.torbelix.android.composables.utils

import androidx.compose.runtime.Composable

/**
 * Recomposition logging hook; currently does nothing.
 */
@Composable
fun LogRecompositions(msg: String) {
}
