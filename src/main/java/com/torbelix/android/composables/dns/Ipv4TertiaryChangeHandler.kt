/*
 * Text-change callback that writes each edit of the tertiary IPv4 field, cursor and selection
 * included, into the shared state.
 */
package com.torbelix.android.composables.dns

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class Ipv4TertiaryChangeHandler(private val ipv4TertiaryState: MutableState<TextFieldValue>) : Function1<TextFieldValue, Unit> {
    override fun invoke(it: TextFieldValue) {
        ipv4TertiaryState.value = it
    }
}
