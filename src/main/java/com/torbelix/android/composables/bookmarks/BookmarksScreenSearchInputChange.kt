/*
 * Text field change callback that stores each new TextFieldValue, with its text and selection,
 * into the shared search state.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

// Function triggered on a search change
internal class BookmarksScreenSearchInputChange(
    private val searchInput: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        searchInput.value = it
    }
}
