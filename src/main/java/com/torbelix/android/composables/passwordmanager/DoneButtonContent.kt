/*
 * Draws the done button for the password form and checks the fields before saving. Email is
 * checked first, then password. Only when both texts are non-empty are they saved through the view
 * model and the screen popped. These flags are only ever set to true here; the input change
 * handlers are what clear them.
 */
package com.torbelix.android.composables.passwordmanager

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import com.torbelix.android.composables.commons.PasswordManagerDoneButton
import com.torbelix.android.fragments.main.passwordmanager.PasswordManagerViewModel

class DoneButtonContent(
    private val viewModel: PasswordManagerViewModel,
    private val popBackStack: () -> Unit,
    private val emailInput: MutableState<TextFieldValue>,
    private val emailError: MutableState<Boolean>,
    private val passwordInput: MutableState<TextFieldValue>,
    private val passwordError: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        PasswordManagerDoneButton(
            text = stringResource(com.torbelix.android.ui.R.string.done),
            onClick = {
                if (emailInput.value.text.isEmpty()) {
                    // With both fields empty, only the email error is raised. The password error
                    // appears on a later tap, once the email has text.
                    emailError.value = true
                } else if (passwordInput.value.text.isEmpty()) {
                    passwordError.value = true
                } else {
                    // Save the updated password details
                    viewModel.savePasswordFormUpdated(
                        emailInput.value.text,
                        passwordInput.value.text
                    )

                    // Dismiss password manager view by popping back stack
                    popBackStack.invoke()
                }
            }
        )
    }
}
