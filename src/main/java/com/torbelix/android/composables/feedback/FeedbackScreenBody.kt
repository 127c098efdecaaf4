/*
 * Lays out the feedback screen as a full-size collapsing app-bar screen, titled from a string
 * resource, with the feedback sheet form as its body. The class only holds its constructor values.
 * It passes view to the app-bar screen and every other value, unchanged and in declaration order,
 * to FeedbackSheetContent, which it then invokes.
 */
package com.torbelix.android.composables.feedback

import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.ui.R

/**
 * Silences the long-parameter-list warning, because the constructor takes thirteen values.
 */
@Suppress("LongParameterList")
private class FeedbackScreenBody(
  private val view: View,
  private val sheetState: ModalBottomSheetState,
  private val firstName: MutableState<TextFieldValue>,
  private val firstNameFocusRequester: FocusRequester,
  private val lastName: MutableState<TextFieldValue>,
  private val lastNameFocusRequester: FocusRequester,
  private val email: MutableState<TextFieldValue>,
  private val emailFocusRequester: FocusRequester,
  private val help: MutableState<TextFieldValue>,
  private val helpFocusRequester: FocusRequester,
  private val onSendClick: (String, String, String, String) -> Unit,
  private val keyboardController: SoftwareKeyboardController?,
  private val focusManager: FocusManager
) {

  @Composable
  internal fun Content() {
    CollapsingAppBarScreen(
        modifier = Modifier.fillMaxSize(),
        view = view,
        appBarText = stringResource(R.string.contact_form_title),
        true)
    {
      // A new FeedbackSheetContent is built each time this lambda runs; keyboardController may be
      // null and is forwarded as is.
      FeedbackSheetContent(
          sheetState,
          firstName,
          firstNameFocusRequester,
          lastName,
          lastNameFocusRequester,
          email,
          emailFocusRequester,
          help,
          helpFocusRequester,
          onSendClick,
          keyboardController,
          focusManager
      ).invoke()
    }
  }
}
