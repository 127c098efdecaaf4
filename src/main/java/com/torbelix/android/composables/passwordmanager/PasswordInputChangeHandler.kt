/*
 * Stores each password edit into shared state and clears the password error flag once the text is
 * non-empty.
 */
package com.torbelix.android.composables.passwordmanager

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class PasswordInputChangeHandler(
    private val passwordInput: MutableState<TextFieldValue>,
    private val passwordError: MutableState<Boolean>
) : (TextFieldValue) -> Unit {

    override fun invoke(input: TextFieldValue) {
        passwordInput.value = input

        // Deleting back to empty leaves the flag unchanged; only the done button raises it again.
        if (input.text.isNotEmpty()) {
            passwordError.value = false
        }
    }
}
