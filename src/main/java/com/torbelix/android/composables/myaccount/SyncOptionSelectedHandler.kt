package com.torbelix.android.composables.myaccount

import android.content.Context
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.torbelix.android.ui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Defines a handler for selecting a sync option.
 *
 * This class is responsible for setting the selected encryption option
 * based on the user's input and displaying appropriate UI elements.
 *
 * @param context The context used for accessing resources.
 * @param encCustomText The text associated with the custom encryption option.
 * @param coroutineScope The coroutine scope used to launch asynchronous operations.
 * @param selectedOption The state holding the currently selected encryption option.
 * @param bottomSheetState The state of the bottom sheet to show.
 */
class SyncOptionSelectedHandler(
    private val context: Context,
    private val encCustomText: String,
    private val coroutineScope: CoroutineScope,
    private val selectedOption: MutableState<String?>,
    private val bottomSheetState: ModalBottomSheetState
) : (String) -> Unit {

    /**
     * Handles the selection of a sync option.
     *
     * This method updates the selected option and, if necessary, shows a bottom sheet.
     *
     * @param it The selected option's string representation.
     */
    override fun invoke(it: String) {
        // Options are matched by their localized strings, so matching depends on the current
        // resources. Values that match neither branch leave the selection unchanged.
        if (it == context.getString(R.string.sync_encryption_userpass)) {
            selectedOption.value = context.getString(R.string.sync_encryption_userpass)
        } else if (it == encCustomText) {
            // The stored value is the passphrase string, not the encCustomText that was matched.
            // Callers comparing selectedOption must use that resource.
            selectedOption.value = context.getString(R.string.sync_encryption_passphrase)
            // show() suspends, so it is launched. The selection is already set before the sheet
            // appears.
            coroutineScope.launch { bottomSheetState.show() }
        }
    }
}
