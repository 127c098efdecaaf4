/*
 * Switches between static text and a one-line text field based on shouldSearch; the field keeps no
 * text of its own, so the caller must pass each reported value back as searchInput, or typing
 * shows no change.
 */
package com.torbelix.android.composables.commons

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.sp
import com.torbelix.android.ui.theme.ASBTheme

/**
 * An app bar title that turns into a one-line search field while [shouldSearch] is set: the field
 * shows [searchInput], reports each edit to [onSearchInputChanged] and takes focus through
 * [requester]; the search key hides the keyboard.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SearchAppbarTitle(
    modifier: Modifier = Modifier,
    title: String,
    shouldSearch: Boolean,
    requester: FocusRequester,
    searchInput: String,
    onSearchInputChanged: (String) -> Unit,
) {
    // The title Text uses neither modifier nor requester; both apply only to the search field.
    if (!shouldSearch) {
        Text(text = title, color = ASBTheme.colors.onSurface)
    } else {
        // This keyboard controller can be null, so the search action uses a safe call and does
        // nothing when it is missing.
        val keyboardController = LocalSoftwareKeyboardController.current
        // The search key only hides the keyboard and sends no callback of its own, so any search
        // depends on the text already reported through onSearchInputChanged.
        BasicTextField(
            value = searchInput,
            onValueChange = onSearchInputChanged,
            modifier = modifier.focusRequester(requester),
            textStyle = TextStyle(color = ASBTheme.colors.onSurface, fontSize = 20.sp),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { keyboardController?.hide() }),
            singleLine = true,
            cursorBrush = SolidColor(ASBTheme.colors.onSurface)
        )
    }
}
