@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import androidx.fragment.app.DialogFragment
import com.torbelix.android.logic.CommonDialogListener

/**
 * Handles actions performed on the passphrase needed dialog.
 * When the positive action is triggered, dismisses the dialog and navigates to the account settings.
 *
 * @property fragment The [MainContentFragment] used for navigation.
 */
class PassphraseDialogListener(private val fragment: MainContentFragment) : CommonDialogListener() {
    /**
     * Every dialog action arrives here, but only POSITIVE does anything.
     */
    override fun onAny(dialogFragment: DialogFragment?, action: CommonDialogListener.DialogAction) {
        if (action == CommonDialogListener.DialogAction.POSITIVE) {
            // Allowing state loss prevents an IllegalStateException when the host state is already
            // saved; the dialog closes before navigating.
            dialogFragment?.dismissAllowingStateLoss()
            fragment.navigate(MainFragmentDirections.actionGlobalToMyAccount(true))
        } // nothing else to do here
    }
}
