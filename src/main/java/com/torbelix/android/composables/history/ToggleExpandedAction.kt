/*
 * Flips the shared expanded flag, so two calls restore its starting value.
 */
package com.torbelix.android.composables.history

import androidx.compose.runtime.MutableState

internal class ToggleExpandedAction(private val expanded: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        expanded.value = !expanded.value
    }
}
