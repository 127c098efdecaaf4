/*
 * Fills the history top bar title slot. While search is off it shows a one-line history label that
 * is cut with an ellipsis. While search is on it shows the styled search input. The search flag,
 * focus requester and text state pass unchanged to HistorySearchTextStyle, which hands them on to
 * HistoryScreenSearchContent.
 */
package com.torbelix.android.composables.history

import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

internal class HistorySearchContent(
    private val search: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val searchText: MutableState<TextFieldValue>
) {
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    operator fun invoke() {
        // Reading search.value here makes this composable recompose whenever search mode toggles.
        if (!search.value) {
            Text(
                text = stringResource(id = R.string.bm_history),
                overflow = TextOverflow.Ellipsis,
                color = ASBTheme.colors.onSurface,
                maxLines = 1
            )
        } else {
            // Selection handles use the onSurface color, and the selection highlight uses the same
            // color at 40% alpha.
            val colors = TextSelectionColors(
                handleColor = ASBTheme.colors.onSurface,
                backgroundColor = ASBTheme.colors.onSurface.copy(0.4f)
            )
            // Read from the current composition and passed on as is. The type allows null.
            val keyboardController = LocalSoftwareKeyboardController.current
            // Only content inside this block picks up the custom selection colors. The rest of the
            // screen keeps its theme defaults.
            CompositionLocalProvider(LocalTextSelectionColors provides colors) {
                HistorySearchTextStyle(
                    search,
                    focusRequester,
                    keyboardController,
                    searchText
                )()
            }
        }
    }
}
