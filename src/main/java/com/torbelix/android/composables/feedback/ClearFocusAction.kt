/*
 * Keyboard action that hides the software keyboard and then clears focus from whichever field
 * holds it.
 */
package com.torbelix.android.composables.feedback

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

class ClearFocusAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        // With no keyboard controller, this is skipped and only focus is cleared.
        keyboardController?.hide()
        focusManager.clearFocus()
    }
}
