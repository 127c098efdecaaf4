package com.torbelix.android.composables.dns

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Stores the new title and flags an error when it is empty.
 */
class DnsEditorTitleChange(
        private val dnsNodeTitleState: MutableState<TextFieldValue>,
        private val errorState: MutableState<Boolean>
) : (TextFieldValue) -> Unit {

    override fun invoke(it: TextFieldValue) {
        dnsNodeTitleState.value = it
        // Typing clears the error unless the text is empty. Whitespace is allowed here.
        errorState.value = dnsNodeTitleState.value.text.isEmpty()
    }
}
