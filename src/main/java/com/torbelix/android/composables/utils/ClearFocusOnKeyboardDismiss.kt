/*
 * Clears focus when the keyboard closes after it opened while the field was focused. An effect
 * keyed on the keyboard state runs only while isTextFieldFocused is true; it records the opening
 * and, on a later close, calls clearFocus if that is allowed.
 */
package com.torbelix.android.composables.utils

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalFocusManager

/**
 * Modifier which clears focus when the keyboard is dismissed.
 * We add an extra `clearFocus` parameter which allows clearing focus only when needed.
 */
fun Modifier.clearFocusOnKeyboardDismiss(
  isTextFieldFocused: Boolean,
  clearFocus: Boolean = true,
  onFocusChange: (Boolean) -> Unit,
) = composed {
  // Without this flag, a keyboard that is already closed when focus arrives would clear focus at
  // once.
  val keyboardAppearedSinceLastFocused = remember { mutableStateOf(false) }
  val isKeyboardOpen = rememberIsKeyboardOpen()
  if (isTextFieldFocused) {
    val focusManager = LocalFocusManager.current
    LaunchedEffect(isKeyboardOpen.value) {
      if (isKeyboardOpen.value) {
        keyboardAppearedSinceLastFocused.value = true
      } else if (keyboardAppearedSinceLastFocused.value && clearFocus) {
        focusManager.clearFocus()
      }
    }
  }
  val modifier =
    this.onFocusEvent { focusState ->
      if (isTextFieldFocused != focusState.isFocused) {
        onFocusChange(focusState.isFocused)
        if (isTextFieldFocused) {
          // This resets when focus is lost, so an opening from an earlier focus does not count the
          // next time.
          keyboardAppearedSinceLastFocused.value = false
        }
      }
    }
  modifier
}
