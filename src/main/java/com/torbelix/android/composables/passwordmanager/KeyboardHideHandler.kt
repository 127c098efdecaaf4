package com.torbelix.android.composables.passwordmanager

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Handler responsible for hiding the software keyboard when the associated action is triggered.
 *
 * @param controller The software keyboard controller used to hide the keyboard.
 */
internal class KeyboardHideHandler(
    private val controller: SoftwareKeyboardController?
) : Function1<@ParameterName("keyboardScope") KeyboardActionScope, Unit> {
    /**
     * Without a controller nothing happens; the elvis turns the nullable result back into Unit
     * either way.
     */
    override operator fun invoke(keyboardScope: KeyboardActionScope) = controller?.hide() ?: Unit
}
