/*
 * Shows a single-line label that becomes an editable text field while isEditing is true, by
 * stacking a Text and a TextField in one Box and showing one at a time through alpha. The caller
 * owns both the text and the editing flag. Accepted edits go back through onEditing.
 * onStartEditing(false) is called when the IME Done action fires or when the field reports it has
 * lost focus. A LaunchedEffect keyed on isEditing then moves focus and the soft keyboard to match
 * the flag.
 */
package com.torbelix.android.composables.commons

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.torbelix.android.composables.utils.clearFocusOnKeyboardDismiss
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Upper bound on the edited text length, checked in onValueChange. A change that would exceed it,
 * such as a paste that makes 31 characters, is dropped whole rather than cut down.
 */
const val MAX_CHAR: Int = 30

/**
 * Text label; can be edited if needed.
 */
@ExperimentalComposeUiApi
@Composable
fun TextLabelCombo(
    modifier: Modifier = Modifier,
    label: String,
    inputValue: String,
    isEditing: Boolean,
    textStyle: TextStyle,
    onEditing: (String) -> Unit,
    onStartEditing: (Boolean) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val labelAlphaAnimation by animateFloatAsState(
        targetValue = if (isEditing) 1f else 0f
    )
    // Focus state reported by clearFocusOnKeyboardDismiss and passed back into it. A change to
    // false ends editing through onStartEditing(false).
    val focused = remember {
        mutableStateOf(false)
    }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The label and the field share the same center alignment and padding, so they overlay
        // exactly in the Box.
        Text(
            text = label,
            modifier = Modifier
                .align(Alignment.Center)
                .alpha(
                    if (!isEditing) {
                        // The label's alpha flips at once, while the field's alpha is animated. On
                        // entering edit mode the label vanishes and the field fades in.
                        1f
                    } else 0f
                )
                .wrapContentWidth(Alignment.CenterHorizontally, false)
                .padding(
                    start = dimensionResource(id = R.dimen.gs_menu_item_padding),
                    top = 0.dp,
                    end = dimensionResource(id = R.dimen.gs_menu_item_padding),
                    bottom = dimensionResource(id = R.dimen.gs_menu_item_padding),
                ),
            color = ASBTheme.colors.onBackground,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = textStyle,
        )
        // The TextFieldValue is rebuilt on every recomposition with the cursor placed at the end
        // of inputValue, so "abc" always gets selection 3. Any cursor move or selection the user
        // makes is reset. The field is also disabled whenever isEditing is false, so it only takes
        // input in edit mode.
        TextField(
            value = TextFieldValue(
                text = inputValue,
                selection = TextRange(inputValue.length)
            ),
            onValueChange = {
                if (it.text.length <= MAX_CHAR) {
                    // Only accepted text is reported. Because the shown value always comes from
                    // inputValue, a rejected change leaves the field as it was.
                    onEditing(it.text)
                }
            },
            modifier = Modifier
                .align(Alignment.Center)
                .clearFocusOnKeyboardDismiss(
                    focused.value,
                    onFocusChange = {
                        focused.value = it
                        if (!focused.value) onStartEditing(false)
                    }
                )
                .focusRequester(focusRequester)
                .alpha(labelAlphaAnimation)
                .wrapContentWidth(Alignment.CenterHorizontally, false)
                .padding(
                    start = dimensionResource(id = R.dimen.gs_menu_item_padding),
                    top = 0.dp,
                    end = dimensionResource(id = R.dimen.gs_menu_item_padding),
                    bottom = dimensionResource(id = R.dimen.gs_menu_item_padding),
                ),
            enabled = isEditing,
            textStyle = textStyle,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onStartEditing(false) }),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                textColor = ASBTheme.colors.onBackground,
                backgroundColor = ASBTheme.colors.background,
                focusedIndicatorColor = ASBTheme.colors.accent,
                unfocusedIndicatorColor = ASBTheme.colors.accent,
                cursorColor = ASBTheme.colors.accent
            )
        )
    }
    // This effect reruns on the first composition and on each change of isEditing. It runs after
    // composition, so focusRequester is already attached to the TextField when focus is requested.
    // When isEditing is false, it clears focus and hides the keyboard.
    LaunchedEffect(isEditing) {
        if (isEditing) {
            focusRequester.requestFocus()
            keyboardController?.show()
        } else {
            focusManager.clearFocus()
            keyboardController?.hide()
        }
    }
}

/**
 * Preview in the non-editing state, so only the label is visible and the field is transparent.
 */
@ExperimentalComposeUiApi
@Preview
@Composable
fun TextLabelComboPreview() {
    TextLabelCombo(
        label = stringResource(id = R.string.security_mode_custom_my),
        inputValue = stringResource(id = R.string.security_mode_custom_my),
        isEditing = false,
        textStyle = TextStyle(),
        onEditing = {},
        onStartEditing = {}
    )
}
