/*
 * Keyboard action callback that hides the software keyboard when a search is submitted.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.SoftwareKeyboardController

@ExperimentalComposeUiApi
// Used to hide the keyboard on a search
internal class BookmarksScreenKeyboardHide(
    private val keyboardController: SoftwareKeyboardController?
) : (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        // A null controller turns this into a no-op, so nothing fails.
        keyboardController?.hide()
    }
}
