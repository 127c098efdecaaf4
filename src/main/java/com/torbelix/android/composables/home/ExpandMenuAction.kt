/*
 * Callable that opens the menu by setting the expanded state true.
 */
package com.torbelix.android.composables.home

import androidx.compose.runtime.MutableState

class ExpandMenuAction(private val expandedState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expandedState.value = true
    }
}
