/*
 * Text-change callback that writes each edit of the primary host name, cursor and selection
 * included, into the shared state.
 */
package com.torbelix.android.composables.dns

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class HostNamePrimaryChangeHandler(private val hostNamePrimaryState: MutableState<TextFieldValue>) :
    Function1<TextFieldValue, Unit> {
    override fun invoke(it: TextFieldValue) {
        hostNamePrimaryState.value = it
    }
}
