package com.torbelix.android.composables.passwordmanager

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester

/**
 * Handler responsible for requesting focus to a password field when triggered by the associated action.
 *
 * @param passwordFocusRequester The FocusRequester used to manage focus for the password field
 */
internal class PasswordFocusRequestHandler(
    private val passwordFocusRequester: FocusRequester
) : Function1<@ParameterName("keyboardScope") KeyboardActionScope, Unit> {
    /**
     * The keyboard scope is unused. Focus moves to whichever field this requester is attached to
     * through its modifier.
     */
    override operator fun invoke(keyboardScope: KeyboardActionScope) = passwordFocusRequester.requestFocus()
}
