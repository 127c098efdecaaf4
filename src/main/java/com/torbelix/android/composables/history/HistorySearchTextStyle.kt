/*
 * Wraps the search field content in MaterialTheme's subtitle1 text style. It forwards the search
 * flag, focus requester, optional keyboard controller and text state to
 * HistoryScreenSearchContent.
 */
package com.torbelix.android.composables.history

import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue

@OptIn(ExperimentalComposeUiApi::class)
internal class HistorySearchTextStyle(
    private val search: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val searchText: MutableState<TextFieldValue>
) {
    @Composable
    operator fun invoke() {
        // Text composed inside inherits subtitle1 unless it sets its own style.
        ProvideTextStyle(
            value = MaterialTheme.typography.subtitle1
        ) {
            // Created and invoked on each composition, while the shared state objects carry values
            // across recompositions.
            HistoryScreenSearchContent(
                search, focusRequester, keyboardController, searchText
            )()
        }
    }
}
