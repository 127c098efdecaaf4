/*
 * Text-change callback that writes each edit of the tertiary host name, cursor and selection
 * included, into the shared state.
 */
package com.torbelix.android.composables.dns

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class HostNameTertiaryChangeHandler(private val hostNameTertiaryState: MutableState<TextFieldValue>) :
    Function1<TextFieldValue, Unit> {
    override fun invoke(it: TextFieldValue) {
        hostNameTertiaryState.value = it
    }
}
