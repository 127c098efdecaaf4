/*
 * Text field change handler that writes each new value, both text and selection, into the shared
 * state.
 */
package com.torbelix.android.composables.feedback

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class FirstNameChange (
    private val state: MutableState<TextFieldValue>,
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        state.value = it
    }
}
