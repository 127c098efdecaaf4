package com.torbelix.android.composables.myaccount

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Defines a handler for changes to passphrase input.
 * This class is responsible for updating the passphrase value
 * and validating it against the confirm passphrase input to determine its validity.
 *
 * @param passphraseValue The state holding the passphrase value.
 * @param confirmPassphraseValue The state holding the confirm passphrase value.
 * @param passphraseValid The state holding the validity of the passphrase.
 */
class PassphraseChangeHandler(
    private val passphraseValue: MutableState<TextFieldValue>,
    private val confirmPassphraseValue: MutableState<TextFieldValue>,
    private val passphraseValid: MutableState<Boolean>
) : (TextFieldValue) -> Unit {

    /**
     * Updates the passphrase value and checks its validity.
     * @param passphrase The new passphrase value.
     */
    override fun invoke(passphrase: TextFieldValue) {
        // Stored first so the check below compares the new passphrase rather than the previous
        // one.
        passphraseValue.value = passphrase
        // Whole TextFieldValue objects are compared, not only their text. Two empty fields are
        // equal but never count as valid.
        passphraseValid.value =
            (passphraseValue.value == confirmPassphraseValue.value &&
                    passphraseValue.value.text.isNotEmpty() &&
                    confirmPassphraseValue.value.text.isNotEmpty())
    }

}
