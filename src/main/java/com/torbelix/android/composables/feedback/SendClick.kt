/*
 * Click handler that reads the text of the four field states and passes it to the send callback in
 * first name, last name, email, help order.
 */
package com.torbelix.android.composables.feedback

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class SendClick(
    private val onSendClick: (String, String, String, String) -> Unit,
    private val firstName: MutableState<TextFieldValue>,
    private val lastName: MutableState<TextFieldValue>,
    private val email: MutableState<TextFieldValue>,
    private val help: MutableState<TextFieldValue>,
) : () -> Unit {
    /**
     * The states are read on each click, so the callback always gets the latest edits.
     */
    override fun invoke() = onSendClick(firstName.value.text, lastName.value.text, email.value.text, help.value.text)
}
