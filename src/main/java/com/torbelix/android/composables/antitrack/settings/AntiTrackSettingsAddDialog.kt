/*
 * Shows a modal dialog where the user types one exception entry and either cancels or submits it.
 * Typed text and an error flag are kept as local Compose state: each edit re-checks for blank
 * input, and the add button runs the same check before passing the text to onAddItem. The dialog
 * never closes itself. Both cancelling and adding go through the caller's callbacks, and the
 * caller decides when to stop composing it.
 */
package com.torbelix.android.composables.antitrack.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackSettings

/**
 * Dialog for adding an item to the exceptions list.
 *
 * @param onAddItem Callback for adding provided item.
 * @param onDismissDialog Callback for closing the dialog without performing any action.
 */
@ExperimentalComposeUiApi
@Composable
fun AntiTrackSettingsAddDialog(
    onAddItem: (item: String) -> Unit,
    onDismissDialog: () -> Unit
) {
    // Held with plain remember, so the typed text starts over as empty if the activity is
    // recreated, while the error flag below is restored.
    var textFieldValue by remember { mutableStateOf("") }
    // Starts false, so an untouched empty field shows no error until the user edits it or presses
    // the add button. After any edit it is true exactly when the trimmed text is empty; for
    // example, "   " sets it to true and " a" sets it to false.
    var error by rememberSaveable { mutableStateOf(false) }

    // A back press or a tap outside the dialog invokes onDismissDialog. The dialog stays on screen
    // for as long as this composable is composed, so the caller must stop composing it to hide it.
    Dialog(onDismissRequest = onDismissDialog) {
        // Fills the width the dialog window allows and draws the themed background with rounded
        // corners behind the title, the field and the buttons.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = ASBTheme.colors.background,
                    shape = RoundedCornerShape(dimensionResource(R.dimen.at_dialog_rounded_corners))
                ),
            verticalArrangement = Arrangement.Top
        ) {
            /**
             * Dialog title.
             */
            Text(
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen.at_dialog_hpadding),
                    top = dimensionResource(R.dimen.at_settings_btn_top_padding),
                    end = dimensionResource(R.dimen.at_dialog_hpadding),
                    bottom = dimensionResource(R.dimen.at_dialog_title_bot_padding)
                ),
                text = stringResource(id = R.string.at_add_exceptions),
                color = ASBTheme.colors.onBackground,
                style = antiTrackSettings.caption
            )

            /**
             * Text field for the item to add; blank input is flagged as an error.
             */
            OutlinedTextField(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(R.dimen.at_dialog_text_field_hpadding)),
                value = textFieldValue,
                onValueChange = {
                    textFieldValue = it
                    error = textFieldValue.trim().isEmpty()
                },
                placeholder = { Text(stringResource(R.string.at_dialog_text_placeholder)) },
                isError = error,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = ASBTheme.colors.onSurface,
                    backgroundColor = ASBTheme.colors.background,
                    cursorColor = ASBTheme.colors.accent,
                    focusedBorderColor = ASBTheme.colors.accent,
                    unfocusedBorderColor = ASBTheme.colors.onBackgroundSecondary,
                ),
            )

            /**
             * Dialog buttons.
             */
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = dimensionResource(R.dimen.at_dialog_hpadding),
                        end = dimensionResource(R.dimen.at_dialog_pos_neg_btn_padding),
                        bottom = dimensionResource(R.dimen.at_dialog_pos_neg_btn_padding)
                    ),
                horizontalArrangement = Arrangement.End
            ) {
                // Uses the same callback as the dismiss request, so cancelling, a back press and
                // an outside tap all behave alike.
                TextButton(
                    onClick = onDismissDialog,
                    modifier = Modifier
                        .padding(end = dimensionResource(R.dimen.at_dialog_hpadding)),
                    content = { Text(stringResource(R.string.at_btn_neg)) }
                )
                // Repeats the blank check here because the error flag is only updated on edits.
                // Without this check, pressing add on a field that was never touched would submit
                // an empty string.
                TextButton(
                    onClick = {
                        error = textFieldValue.trim().isEmpty()
                        if (!error) {
                            // Passes the text untrimmed, so " a " reaches the caller with its
                            // spaces. The dialog does not dismiss itself after adding.
                            onAddItem(textFieldValue)
                        }
                    },
                    content = { Text(stringResource(R.string.at_btn_pos)) }
                )
            }
        }
    }
}
