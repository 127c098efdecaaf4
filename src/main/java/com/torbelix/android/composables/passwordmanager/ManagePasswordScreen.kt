/*
 * Renders a screen for editing one saved credential. Email and password text states are seeded
 * from the view model's `passwordForm` and handed, along with error flags and the hosting `View`,
 * to a collapsing-toolbar scaffold. The scaffold's toolbar and body are built by other
 * composables, and a saveable flag shared with the toolbar controls a delete confirmation dialog.
 * `ManagePasswordAccountField` draws one single-line input with an optional visibility toggle, a
 * copy button and an underline whose color reflects error or focus.
 */
package com.torbelix.android.composables.passwordmanager

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.fragments.main.passwordmanager.PasswordManagerViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.managePasswordType
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState

@ExperimentalComposeUiApi
@Composable
fun ManagePasswordScreen(
    viewModel: PasswordManagerViewModel = viewModel(),
    view: View,
    popBackStack: () -> Unit
) {
    // Seeded from `usernameValue`, or an empty string when `passwordForm` is null. The initializer
    // runs only on first composition, so later changes to `passwordForm` do not overwrite the
    // field. `TextFieldValue.Saver` keeps both text and selection across configuration changes.
    val email = rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(
            TextFieldValue(
                viewModel.passwordForm?.let {
                    it.usernameValue
                } ?: ""
            )
        )
    }
    // Same seeding and saving rules as `email`, but read from `passwordValue`.
    val password =
        rememberSaveable(stateSaver = TextFieldValue.Saver) {
            mutableStateOf(
                TextFieldValue(
                    viewModel.passwordForm?.let {
                        it.passwordValue
                    } ?: ""
                )
            )
        }

    val collapsingToolbarScaffoldState = rememberCollapsingToolbarScaffoldState()
    // Saveable, so an open dialog stays open after rotation. The same state object goes to the
    // toolbar content and is read by the dialog below, which is how the two communicate.
    val showDeleteDialog = rememberSaveable { mutableStateOf(false) }

    // Unlike the text states, these flags use plain `remember`, so they reset to false after a
    // configuration change.
    val error = remember { mutableStateOf(false) }
    val pwError = remember { mutableStateOf(false) }

    // Providing null disables Material's elevation overlay, so elevated surfaces inside keep their
    // theme colors instead of being tinted.
    CompositionLocalProvider(LocalElevationOverlay provides null) {
        // The toolbar lambda invokes what `ManagePasswordScaffoldContent` returns, using the
        // scaffold's toolbar scope as `this`.
        CollapsingToolbarScaffold(
            modifier = Modifier.fillMaxSize(),
            state = collapsingToolbarScaffoldState,
            scrollStrategy = ScrollStrategy.EnterAlwaysCollapsed,
            toolbar = {
                ManagePasswordScaffoldContent(
                    viewModel = viewModel,
                    popBackStack = { popBackStack() },
                    showDialog = showDeleteDialog
                )(this)
            }
        ) {
            // The mutable state holders themselves are passed, not their values, so edits made in
            // the body write straight into the states saved above. The trailing lambda leaves the
            // screen.
            ManagePasswordScreenToolbarContent(
                viewModel,
                email,
                error,
                password,
                pwError,
                view
            ) {
                popBackStack()
            }
        }
    }
    // Drawn after the scaffold and only while the flag is true; both dismissal paths just clear
    // the flag.
    if (showDeleteDialog.value) {
        ManagePasswordDeleteDialog(
            onDismiss = { showDeleteDialog.value = false },
            onNegativeClick = { showDeleteDialog.value = false }
        ) {
            // Deletion is requested before navigating away, so the view model acts while this
            // screen's scope still exists.
            viewModel.deletePasswordForm()
            popBackStack()
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ManagePasswordAccountField(
    input: TextFieldValue,
    emailFocusRequester: FocusRequester,
    passwordFocusRequester: FocusRequester,
    onInputChange: (TextFieldValue) -> Unit,
    isPasswordField: Boolean = false,
    copyField: (String) -> Unit,
    error: Boolean
) {
    // Can be null when no software keyboard controller is available, hence the safe calls below.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Visibility is saved per field instance and starts masked; focus is transient and only drives
    // the underline color.
    var passwordVisibility by rememberSaveable { mutableStateOf(false) }
    var isFocused by remember { mutableStateOf(false) }
    val context = LocalContext.current

    // Selection handles use the accent color, the selected text a translucent background highlight
    val textSelectionColors = TextSelectionColors(
        handleColor = ASBTheme.colors.accent,
        backgroundColor = ASBTheme.colors.background.copy(alpha = 0.4f)
    )

    // Overrides selection colors only for this text field.
    CompositionLocalProvider(LocalTextSelectionColors provides textSelectionColors) {
        BasicTextField(
            value = input,
            onValueChange = { onInputChange(it) },
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.pass_manager_hpadding),
                    end = dimensionResource(R.dimen.pass_manager_hpadding),
                    top = dimensionResource(R.dimen.pass_manager_large_hpadding)
                )
                .fillMaxWidth()
                .focusRequester(if (isPasswordField) passwordFocusRequester else emailFocusRequester)
                .onFocusEvent { isFocused = it.isFocused },
            textStyle = managePasswordType.body1.copy(color = ASBTheme.colors.onBackground),
            keyboardOptions = KeyboardOptions(
                imeAction = if (isPasswordField) ImeAction.Done else ImeAction.Next,
                keyboardType = if (isPasswordField) KeyboardType.Password else KeyboardType.Email
            ),
            keyboardActions = KeyboardActions(
                onDone = { keyboardController?.hide() },
                onNext = { passwordFocusRequester.requestFocus() }
            ),
            singleLine = true,
            visualTransformation = if (isPasswordField) {
                // Password text is masked until the lock button flips `passwordVisibility`.
                if (passwordVisibility) VisualTransformation.None else PasswordVisualTransformation()
            } else {
                VisualTransformation.None
            },
            cursorBrush = SolidColor(ASBTheme.colors.onSurfaceSecondary),
            decorationBox = { innerTextField ->
                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // `weight(1f)` gives the text all width left over after the icon buttons,
                        // keeping the icons at the end of the row.
                        Box(modifier = Modifier.weight(1f)) {
                            innerTextField()
                        }
                        if (isPasswordField) {
                            // The lock icon's tint shows the toggle state: accent when revealed,
                            // secondary when masked.
                            IconButton(onClick = { passwordVisibility = !passwordVisibility }) {
                                Icon(
                                    imageVector = Icons.Filled.Lock,
                                    contentDescription = null,
                                    tint = if (passwordVisibility) ASBTheme.colors.accent
                                    else ASBTheme.colors.onSurfaceSecondary
                                )
                            }
                        }
                        // Passes the plain current text to `copyField`, without selection or
                        // composition data.
                        IconButton(onClick = { copyField(input.text) }) {
                            Icon(
                                imageVector = Icons.Filled.Share,
                                contentDescription = null,
                                tint = ASBTheme.colors.onSurfaceSecondary
                            )
                        }
                    }
                    // Error wins over focus. A focused field with `error` true draws the error
                    // color, and an unfocused field without error draws the secondary color.
                    Divider(
                        color = when {
                            error -> MaterialTheme.colors.error
                            isFocused -> ASBTheme.colors.accent
                            else -> ASBTheme.colors.onSurfaceSecondary
                        }
                    )
                }
            }
        )
    }
}
