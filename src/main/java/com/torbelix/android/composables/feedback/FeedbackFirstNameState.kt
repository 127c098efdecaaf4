/*
 * When called as a function, returns a new mutable text-field state with empty text; no instance
 * is cached or shared.
 */
package com.torbelix.android.composables.feedback

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

/**
 * [firstName] state
 */
private object FeedbackFirstNameState : () -> MutableState<TextFieldValue> {

  override fun invoke(): MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))

}
