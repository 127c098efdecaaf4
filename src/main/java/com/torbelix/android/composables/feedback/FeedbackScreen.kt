/*
 * Builds a four-field feedback form inside a modal bottom sheet layout that shows a failure
 * message. FeedbackScreen keeps each field's text in saveable state and passes it into
 * FeedbackField, a stateless, themed TextField wrapper that reports edits back through
 * onValueChange. FocusRequesters chain the fields so the keyboard's Next action moves from first
 * name to last name to email to the help text. The keyboard's Send action and the button both run
 * the same send step, which hides the keyboard, clears focus and gives the four strings to the
 * caller. When the caller sets the error flag to true, a launched effect slides up the sheet with
 * the failure text.
 */
package com.torbelix.android.composables.feedback

import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import com.google.accompanist.insets.ProvideWindowInsets
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.feedbackType
import kotlinx.coroutines.launch

/**
 * Shows a single text field whose text is owned by the caller. The testTag is also used as a
 * prefix for the inner tags, so the default tag gives "feedback_field_value" for the input and
 * "feedback_field_label" for the label.
 */
@ExperimentalComposeUiApi
@Composable
fun FeedbackField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    textStyle: TextStyle = feedbackType.body1,
    label: String,
    singleLine: Boolean,
    imeAction: ImeAction,
    focusRequester: FocusRequester,
    keyboardType: KeyboardType,
    keyboardActions: KeyboardActions,
    testTag: String = "feedback_field"
) {
    // Colors the selection handles in the theme accent and the highlighted text in the same accent
    // at 40% alpha.
    val colors = TextSelectionColors(
        handleColor = ASBTheme.colors.accent,
        backgroundColor = ASBTheme.colors.accent.copy(alpha = 0.4f)
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = dimensionResource(id = R.dimen.feedback_field_horizontal_padding)
            )
            .testTag(testTag),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the TextField inside this provider picks up the accent selection colors.
        CompositionLocalProvider(LocalTextSelectionColors provides colors) {
            TextField(
                value = value,
                onValueChange = { onValueChange(it) },
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .fillMaxWidth()
                    .padding(
                        top = dimensionResource(
                            id = R.dimen.feedback_text_field_vertical_padding
                        )
                    ).testTag(testTag + "_value"),
                textStyle = textStyle,
                label = {
                    Text(
                        text = label,
                        modifier = Modifier.testTag(testTag + "_label")
                    )
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = keyboardType,
                    imeAction = imeAction
                ),
                keyboardActions = keyboardActions,
                singleLine = singleLine,
                colors = TextFieldDefaults.textFieldColors(
                    textColor = ASBTheme.colors.onBackground,
                    backgroundColor = ASBTheme.colors.background,
                    cursorColor = ASBTheme.colors.accent,
                    focusedIndicatorColor = ASBTheme.colors.accent,
                    unfocusedIndicatorColor = ASBTheme.colors.onBackgroundSecondary,
                    focusedLabelColor = ASBTheme.colors.accent,
                    unfocusedLabelColor = ASBTheme.colors.onBackgroundSecondary
                )
            )
        }
    }
}

/**
 * Callers must keep the error flag true for as long as the failure sheet should be shown. The view
 * is cleared of focus on send, together with Compose focus.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
fun FeedbackScreen(
    view: View,
    onSendClick: (String, String, String, String) -> Unit,
    error: Boolean
) {
    // TextFieldValue.Saver keeps both the text and the cursor or selection across activity
    // recreation. Each field starts empty.
    var firstName by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue("")) }
    var lastName by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue("")) }
    var email by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue("")) }
    var help by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue("")) }
    val focusManager = LocalFocusManager.current
    // These are remembered so that the object attached to a field's modifier is the same one the
    // previous field calls requestFocus on.
    val firstNameFocusRequester = remember { FocusRequester() }
    val lastNameFocusRequester = remember { FocusRequester() }
    val emailFocusRequester = remember { FocusRequester() }
    val helpFocusRequester = remember { FocusRequester() }
    // This can be null when no keyboard controller is available, so send hides the keyboard
    // through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val coroutineScope = rememberCoroutineScope()
    // The sheet starts hidden, and this code never calls hide, so the only programmatic change is
    // the show in the effect below.
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    // With animations enabled, descendants reading the insets can follow the keyboard as it
    // animates in and out.
    ProvideWindowInsets(
        windowInsetsAnimationsEnabled = true
    ) {
        // Providing null as the overscroll configuration turns off the overscroll effect for
        // scrollable content below.
        CompositionLocalProvider(
            LocalOverscrollConfiguration provides null
        ) {
            // Hides the keyboard and hands the entered values to the caller
            val send = {
                keyboardController?.hide()
                focusManager.clearFocus()
                view.clearFocus()
                onSendClick(firstName.text, lastName.text, email.text, help.text)
            }
            // The sheet content is only the failure text; the form is the layout's main content
            // behind the sheet.
            ModalBottomSheetLayout(
                sheetState = sheetState,
                sheetContent = {
                    Text(
                        text = "Sending failed",
                        modifier = Modifier.padding(
                            horizontal = dimensionResource(id = R.dimen.feedback_field_horizontal_padding)
                        )
                    )
                }
            ) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // Next in each single-line field moves focus to the following field: first
                    // name to last name, last name to email, email to help.
                    FeedbackField(
                        value = firstName,
                        onValueChange = { firstName = it },
                        label = "First name",
                        singleLine = true,
                        imeAction = ImeAction.Next,
                        focusRequester = firstNameFocusRequester,
                        keyboardType = KeyboardType.Text,
                        keyboardActions = KeyboardActions(onNext = { lastNameFocusRequester.requestFocus() })
                    )
                    FeedbackField(
                        value = lastName,
                        onValueChange = { lastName = it },
                        label = "Last name",
                        singleLine = true,
                        imeAction = ImeAction.Next,
                        focusRequester = lastNameFocusRequester,
                        keyboardType = KeyboardType.Text,
                        keyboardActions = KeyboardActions(onNext = { emailFocusRequester.requestFocus() })
                    )
                    // KeyboardType.Email asks the soft keyboard for its email layout; the entered
                    // text itself is not checked here.
                    FeedbackField(
                        value = email,
                        onValueChange = { email = it },
                        label = "Email",
                        singleLine = true,
                        imeAction = ImeAction.Next,
                        focusRequester = emailFocusRequester,
                        keyboardType = KeyboardType.Email,
                        keyboardActions = KeyboardActions(onNext = { helpFocusRequester.requestFocus() })
                    )
                    // This is the only multi-line field and the end of the focus chain. Its Send
                    // action runs the same send step as the button.
                    FeedbackField(
                        value = help,
                        onValueChange = { help = it },
                        label = "How can we help?",
                        singleLine = false,
                        imeAction = ImeAction.Send,
                        focusRequester = helpFocusRequester,
                        keyboardType = KeyboardType.Text,
                        keyboardActions = KeyboardActions(onSend = { send() })
                    )
                    // Sending hides the keyboard and clears focus before the callback runs. It
                    // passes only the plain text of each field, in the order first name, last
                    // name, email, help. A blank field is passed as an empty string.
                    Button(onClick = { send() }) {
                        Text(text = "Send")
                    }
                }
            }
        }
    }
    // The effect restarts only when error changes. A change from false to true shows the sheet.
    // Repeated recompositions with true do not run it again, and a change back to false does not
    // hide the sheet.
    LaunchedEffect(error) {
        if (error) {
            // show suspends while the sheet animates. Launching it in the remembered scope lets
            // the animation finish even if a new error value cancels this effect.
            coroutineScope.launch {
                sheetState.show()
            }
        }
    }
}

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Preview
@Composable
fun FeedbackScreenPreview() {
    // Renders the form inside the app theme with a no-op send callback. The error flag is false,
    // so the preview shows only the fields and the button.
    ASBTheme {
        FeedbackScreen(LocalView.current, { _, _, _, _ -> }, false)
    }
}
