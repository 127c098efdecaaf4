/*
 * Keyboard action that asks the given focus requester to take focus, so the IME action moves focus
 * to its field.
 */
package com.torbelix.android.composables.feedback

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester

class FocusEmailAction(
    private val requester: FocusRequester,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        requester.requestFocus()
    }
}
