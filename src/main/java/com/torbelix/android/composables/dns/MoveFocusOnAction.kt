/*
 * Keyboard-action callback that ignores the action scope and asks the given requester for focus,
 * so pressing the action moves to the next field.
 */
package com.torbelix.android.composables.dns

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester

internal class MoveFocusOnAction(private val nextFocusRequester: FocusRequester) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        nextFocusRequester.requestFocus()
    }
}
