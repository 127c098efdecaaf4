/*
 * Stores each email edit into shared state and clears the email error flag once the text is
 * non-empty.
 */
package com.torbelix.android.composables.passwordmanager

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class EmailInputChangeHandler(
    private val emailInput: MutableState<TextFieldValue>,
    private val emailError: MutableState<Boolean>
) : (TextFieldValue) -> Unit {

    override fun invoke(input: TextFieldValue) {
        emailInput.value = input

        // Deleting back to empty leaves the flag unchanged; only the done button raises it again.
        if (input.text.isNotEmpty()) {
            emailError.value = false
        }
    }
}
