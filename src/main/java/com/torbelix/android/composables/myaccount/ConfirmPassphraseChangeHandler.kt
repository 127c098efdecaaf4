package com.torbelix.android.composables.myaccount

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Defines a handler for changes to the confirm passphrase input.
 * This class updates the value of the confirm passphrase and checks its validity against the passphrase.
 *
 * @param confirmPassphraseValue A MutableState containing the current value of the confirm passphrase.
 * @param passphraseValue A MutableState containing the current value of the passphrase to compare with.
 * @param passphraseValid A MutableState that will be updated based on the validity of the passphrase input.
 */
class ConfirmPassphraseChangeHandler(
    private val confirmPassphraseValue: MutableState<TextFieldValue>,
    private val passphraseValue: MutableState<TextFieldValue>,
    private val passphraseValid: MutableState<Boolean>
) : (TextFieldValue) -> Unit {

    /**
     * Invoked when the confirm passphrase input changes.
     * Updates the confirm passphrase value and validates it against the passphrase.
     *
     * @param confirmPassphrase The new value of the confirm passphrase.
     */
    override fun invoke(confirmPassphrase: TextFieldValue) {
        // Stored first so the check below compares the new confirmation rather than the previous
        // one.
        confirmPassphraseValue.value = confirmPassphrase
        // Same rule as the passphrase handler, so validity is recomputed whichever field changed
        // last. Matching values are valid only when both are non-empty.
        passphraseValid.value =
            (passphraseValue.value == confirmPassphraseValue.value &&
                    passphraseValue.value.text.isNotEmpty() &&
                    confirmPassphraseValue.value.text.isNotEmpty())
    }

}
