/*
 * Callback taking a Boolean that ignores it and opens the dropdown by setting expanded to true.
 */
package com.torbelix.android.composables.history

import androidx.compose.runtime.MutableState

internal class OpenMenu(private val expanded: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        expanded.value = true
    }
}
