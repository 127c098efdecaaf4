/*
 * Focus handler for the title field of the DNS editor. When the field gains focus, it selects the
 * whole title and sets the label style to subtitle1. When the field loses focus, the label keeps
 * subtitle1 if there is text and uses body1 if the title is empty.
 */
package com.torbelix.android.composables.dns

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue

import com.torbelix.android.ui.theme.dnsEditorType

/**
 * Selects the whole title on focus and updates the title label style.
 */
class DnsEditorTitleFocus(
        private val dnsNodeTitleState: MutableState<TextFieldValue>,
        private val titleLabelStyleState: MutableState<TextStyle>
) : (FocusState) -> Unit {

    override fun invoke(focusState: FocusState) {
        val focused = focusState.isFocused
        if (focused) {
            val text = dnsNodeTitleState.value.text
            // The copy keeps the text and replaces only the selection. For "Home", TextRange(0, 4)
            // selects all four characters, so typing replaces the whole title.
            dnsNodeTitleState.value = dnsNodeTitleState.value.copy(
                    selection = TextRange(0, text.length)
            )
            titleLabelStyleState.value = dnsEditorType.subtitle1
        } else {
            // No trim here, so a title of only spaces keeps the subtitle1 style.
            titleLabelStyleState.value =
                    if (dnsNodeTitleState.value.text.isEmpty()) dnsEditorType.body1
                    else dnsEditorType.subtitle1
        }
    }
}
