/*
 * Sets the shared expanded flag to false, whatever its current value.
 */
package com.torbelix.android.composables.history

import androidx.compose.runtime.MutableState

internal class CollapseExpandedAction(private val expanded: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
