/*
 * Callable closing the menu by setting the shared expanded state to false.
 */
package com.torbelix.android.composables.home

import androidx.compose.runtime.MutableState

class CollapseMenuAction(private val expandedState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expandedState.value = false
    }
}
