package com.torbelix.android.composables.myaccount

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.torbelix.android.ui.R

/**
 * Disposable effect class implementation for sync encryption screen. Switches the selected option back to default when
 * screen is left.
 * @param keyboardController SoftwareKeyboardController? a keyboard controller, needed to hide keyboard.
 * @param selectedOption MutableState<String?> object-holder for a name of the selected option.
 * @param context Context needed to get access to string resources.
 */
class SyncEncryptionScreenDisposable(
    private val keyboardController: SoftwareKeyboardController?,
    private val selectedOption: MutableState<String?>,
    private val context: Context
) : DisposableEffectResult {

    /**
     * Custom action taken when screen is disposed.
     */
    override fun dispose() {
        // If selected option is set during the session -> reset it to default.
        if (selectedOption.value != null) {
            // A selection made this session is replaced by the default option's string, not by
            // null. So on return the default shows as active rather than initialOption. A null
            // selection is left as is.
            selectedOption.value = context.getString(R.string.sync_encryption_userpass)
        }
        // Hides keyboard if it is present.
        keyboardController?.hide()
    }
}
