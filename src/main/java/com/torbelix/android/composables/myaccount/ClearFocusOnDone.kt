/*
 * Wraps a FocusManager as a keyboard-action callback that clears focus whenever the action fires,
 * ignoring the scope argument.
 */
package com.torbelix.android.composables.myaccount

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

internal class ClearFocusOnDone(
    private val focusManager: FocusManager
): (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
