/*
 * Change handler for the tertiary IPv6 field, storing the whole TextFieldValue, selection
 * included, into the shared state.
 */
package com.torbelix.android.composables.dns

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Stores the new tertiary IPv6 value.
 */
class DnsEditorIpv6TertiaryChange(
        private val ipv6TertiaryState: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {

    override fun invoke(it: TextFieldValue) {
        ipv6TertiaryState.value = it
    }
}
