/*
 * Function object that passes each text field value unchanged to the wrapped callback.
 */
package com.torbelix.android.composables.dns

import androidx.compose.ui.text.input.TextFieldValue

internal class TextValueChangeAction(private val onTextValueChange: (TextFieldValue) -> Unit) :
    (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) = onTextValueChange.invoke(it)
}
