package com.torbelix.android.composables.passwordmanager

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Action responsible for copying text from an input field.
 *
 * @property copyField A callback function responsible for handling the copying of text.
 * @property input The input field from which text will be copied.
 */
internal class CopyTextAction(
    private val copyField: (String) -> Unit,
    private val input: TextFieldValue
) : Function0<Unit> {
    /**
     * Copies the text captured at construction, so a changed input needs a new action.
     */
    override operator fun invoke() = copyField(input.text)
}
