package com.torbelix.android.composables.passwordmanager

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Handler responsible for managing changes to the input value in a text input field.
 * @param onInputChange The callback function to be invoked when the input value changes.
 */
internal class InputChangeHandler(
    private val onInputChange: (TextFieldValue) -> Unit
) : Function1<TextFieldValue, Unit> {
    /**
     * Forwards the whole TextFieldValue, selection and composition included, not only the text.
     */
    override operator fun invoke(newText: TextFieldValue) = onInputChange(newText)
}
