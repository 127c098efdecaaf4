package com.torbelix.android.composables.myaccount

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue
import com.torbelix.android.repo.main.SyncViewModel
import com.torbelix.android.sync.models.SyncProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Defines a callable action for saving a custom passphrase to a sync profile.
 * This class is responsible for managing the passphrase, hiding the bottom sheet,
 * and interacting with a SyncViewModel to update the sync profile's passphrase.
 */
class SavePassphraseAction (
    private val coroutineScope: CoroutineScope,
    private val viewModel: SyncViewModel,
    private val selectedOption: MutableState<String?>,
    private val bottomSheetState: ModalBottomSheetState,
    private val syncProfile: State<SyncProfile?>,
    private val passphraseValue: MutableState<TextFieldValue>,
) : () -> Unit{

    /**
     * Saves the provided passphrase to the sync profile when invoked.
     * This method is the entry point for the action to be executed.
     */
    override fun invoke() {
        // Cleared before anything else, so the selection is reset even if the profile lookup below
        // throws.
        selectedOption.value = null
        coroutineScope.launch {
            // Launched, not awaited, so the save below runs while the sheet is still animating.
            bottomSheetState.hide()
        }
        // Throws NullPointerException if no profile is loaded, after the selection is already
        // cleared and the hide has started.
        val profile = syncProfile.value!!
        // Only the plain text is passed; selection and composition are dropped.
        val updatedProfile = viewModel.setupWithCustomPassphrase(
            profile,
            passphraseValue.value.text
        )
        // Message is built but never emitted.
        val message = {
            "setting passphrase ${passphraseValue.value} for ${syncProfile.value} --> $updatedProfile"
        }

    }

}
