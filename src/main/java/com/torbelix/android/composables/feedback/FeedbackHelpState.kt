/*
 * Each call creates a separate mutable text-field state holding empty text, so two calls never
 * share one holder.
 */
package com.torbelix.android.composables.feedback

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

/**
 * [help] state
 */
private object FeedbackHelpState : () -> MutableState<TextFieldValue> {

  override fun invoke(): MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))

}
