/*
 * Text-change callback that writes each edit of the secondary host name, cursor and selection
 * included, into the shared state.
 */
package com.torbelix.android.composables.dns

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class HostNameSecondaryChangeHandler(private val hostNameSecondaryState: MutableState<TextFieldValue>) :
    Function1<TextFieldValue, Unit> {
    override fun invoke(it: TextFieldValue) {
        hostNameSecondaryState.value = it
    }
}
