/*
 * No-argument callback that collapses the dropdown by setting the shared expanded state to false.
 */
package com.torbelix.android.composables.history

import androidx.compose.runtime.MutableState

internal class CloseMenu(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
