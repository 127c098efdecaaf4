/*
 * Wraps another change callback and passes every new field value to it unchanged, adding no logic
 * of its own.
 */
package com.torbelix.android.composables.feedback

import androidx.compose.ui.text.input.TextFieldValue

class FeedbackFieldValueChange(
    private val onValueChange: (TextFieldValue) -> Unit,
) : (TextFieldValue) -> Unit {
    override fun invoke(newInput: TextFieldValue) {
        onValueChange.invoke(newInput)
    }
}
