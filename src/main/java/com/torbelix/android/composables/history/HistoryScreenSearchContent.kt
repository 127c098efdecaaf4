/*
 * Renders a single-line search field bound to caller-owned state, and each edit is written back to
 * searchText. While the search flag is true, the field attaches the given FocusRequester so the
 * caller can focus it. The IME Search key only hides the software keyboard.
 */
package com.torbelix.android.composables.history

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * The caller creates and owns every holder passed in here. This class reads search and writes
 * searchText, so the query lasts as long as the caller keeps that state.
 */
internal class HistoryScreenSearchContent(
        private val search: MutableState<Boolean>,
        private val focusRequester: FocusRequester,
        private val keyboardController: SoftwareKeyboardController?,
        private val searchText: MutableState<TextFieldValue>): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The branches are exclusive. In search mode the field takes the focus requester but not
        // fillMaxWidth. Otherwise it fills the width and the requester stays unattached, so focus
        // requests are valid only while search is true.
        val modifier = if (search.value) Modifier.focusRequester(focusRequester) else Modifier.fillMaxWidth()
        // keyboardController may be null, and then pressing Search does nothing. The decorationBox
        // must call its inner lambda, or the editable text would not appear.
        BasicTextField(
                value = searchText.value,
                onValueChange = { searchText.value = it },
                modifier = modifier,
                textStyle = TextStyle(
                        color = ASBTheme.colors.onSurface,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily.Default,
                        textAlign = TextAlign.Start
                ),
                keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Search
                ),
                keyboardActions = KeyboardActions(onSearch = {
                    keyboardController?.let { it.hide() }
                }),
                singleLine = true,
                cursorBrush = SolidColor(ASBTheme.colors.onSurface),
                decorationBox = {
                    // Placeholder while the query is empty
                    if (searchText.value.text.isEmpty())
                        Text(stringResource(id = R.string.search), color = ASBTheme.colors.onSurfaceSecondary)
                    it()
                }
        )
    }
}
