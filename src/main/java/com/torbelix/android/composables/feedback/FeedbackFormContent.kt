/*
 * Renders a feedback form with first name, last name, email and message fields and a send button,
 * inside a scrolling column padded for the status bar, the navigation bar and the keyboard. The
 * text lives in MutableState objects owned by the caller. Each field writes its edits back, which
 * recomposes the form and re-runs the check that enables or disables the button. Focus requesters
 * chain the fields so the keyboard's Next action walks from first name to last name to email to
 * message, and Done on the message hides the keyboard and clears focus. Pressing send hands the
 * four raw texts to onSendClick.
 */
package com.torbelix.android.composables.feedback

import android.util.Patterns
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.google.accompanist.insets.statusBarsPadding
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.feedbackType

/**
 * Holds only references, since the caller creates and keeps the text states, focus requesters and
 * callbacks, so building a new instance on each recomposition loses no input. A null
 * keyboardController only skips hiding the keyboard on Done; focus is still cleared.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal class FeedbackFormContent(
    private val firstNameState: MutableState<TextFieldValue>,
    private val firstNameRequester: FocusRequester,
    private val lastNameState: MutableState<TextFieldValue>,
    private val lastNameRequester: FocusRequester,
    private val emailState: MutableState<TextFieldValue>,
    private val emailRequester: FocusRequester,
    private val helpState: MutableState<TextFieldValue>,
    private val helpRequester: FocusRequester,
    private val onSendClick: (
        firstName: String,
        lastName: String,
        email: String,
        help: String
    ) -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager
) {
    /**
     * Must be called from composable code, and the remembered scroll state and send flag are tied
     * to this call's position in the composition.
     */
    @Composable
    @UiComposable
    fun invoke() {
        // Remembered so the scroll offset survives the recomposition that every keystroke
        // triggers.
        val scrollState = rememberScrollState()
        // Modifier order matters here. The status bar padding and the navigation bar plus keyboard
        // padding come before verticalScroll, so the insets shrink the visible area instead of
        // scrolling away with the content. The height is also fixed to the screen height in dp
        // before the scroll is attached.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsWithImePadding()
                .height(LocalConfiguration.current.screenHeightDp.dp)
                .verticalScroll(scrollState)
        ) {
            // First name
            FeedbackField(
                value = firstNameState.value,
                onValueChange = { firstNameState.value = it },
                label = stringResource(id = R.string.contact_form_first_name),
                singleLine = true,
                imeAction = ImeAction.Next,
                focusRequester = firstNameRequester,
                keyboardType = KeyboardType.Text,
                keyboardActions = KeyboardActions(
                    onNext = { lastNameRequester.requestFocus() }
                ),
                testTag = "first_name_field"
            )
            // Last name
            FeedbackField(
                value = lastNameState.value,
                onValueChange = { lastNameState.value = it },
                testTag = "last_name_field",
                label = stringResource(id = R.string.contact_form_last_name),
                singleLine = true,
                imeAction = ImeAction.Next,
                focusRequester = lastNameRequester,
                keyboardType = KeyboardType.Text,
                keyboardActions = KeyboardActions(
                    onNext = { emailRequester.requestFocus() }
                )
            )
            // Email
            FeedbackField(
                value = emailState.value,
                onValueChange = { emailState.value = it },
                testTag = "email_field",
                label = stringResource(id = R.string.contact_form_email),
                singleLine = true,
                imeAction = ImeAction.Next,
                focusRequester = emailRequester,
                keyboardType = KeyboardType.Email,
                keyboardActions = KeyboardActions(
                    onNext = { helpRequester.requestFocus() }
                )
            )
            // Help
            FeedbackField(
                value = helpState.value,
                onValueChange = { helpState.value = it },
                textStyle = feedbackType.body2,
                testTag = "message_field",
                label = stringResource(id = R.string.contact_form_help),
                singleLine = false,
                imeAction = ImeAction.Done,
                focusRequester = helpRequester,
                keyboardType = KeyboardType.Text,
                keyboardActions = KeyboardActions(
                    onDone = {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                    }
                )
            )
            // Send
            val sendButtonActive = remember { mutableStateOf(true) }.apply {
                value = firstNameState.value.text.isEmpty() ||
                        lastNameState.value.text.isEmpty() ||
                        emailState.value.text.isEmpty() ||
                        !Patterns.EMAIL_ADDRESS.matcher(emailState.value.text).matches() ||
                        helpState.value.text.isEmpty()
            }
            // Enabled is the negation of the flag above, so the button is clickable only when all
            // four fields are filled and the email matches. The click passes each field's text
            // exactly as typed, with no trimming.
            Button(
                onClick = {
                    onSendClick(
                        firstNameState.value.text,
                        lastNameState.value.text,
                        emailState.value.text,
                        helpState.value.text
                    )
                },
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = ASBTheme.colors.accent,
                    disabledBackgroundColor = ASBTheme.colors.onBackgroundDisabled
                ),
                shape = RoundedCornerShape(dimensionResource(R.dimen.feedback_btn_radius)),
                enabled = !sendButtonActive.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimensionResource(R.dimen.feedback_btn_horizontal_padding),
                        vertical = dimensionResource(R.dimen.feedback_btn_vertical_padding)
                    )
                    .testTag("send_button")
            ) {
                // The label is the same whether the button is enabled or disabled; only the
                // background switches between the accent and disabled colors.
                Text(text = stringResource(id = R.string.contact_form_send))
            }
        }
    }
}
