/*
 * Reacts to a flow of needs-passphrase flags. A true value opens the passphrase bottom dialog,
 * tagged "needsPassphrase", in the fragment's child fragment manager. It then tells syncViewModel
 * the request was consumed. A false value does nothing.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.core.R
import com.torbelix.android.fragments.dialogs.CustomConfirmBottomFragment
import kotlinx.coroutines.flow.FlowCollector

class NeedsPassphraseCollector<T> (
        private val fragment: MainContentFragment
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The value must be a Boolean; null or any other type makes this cast throw.
        if (value as Boolean) {
            CustomConfirmBottomFragment
                    .newInstance(R.layout.dlg_sync_needspassphrase)
                    .setListener(PassphraseDialogListener(fragment))
                    .show(fragment.childFragmentManager, "needsPassphrase")
            fragment.syncViewModel.consumeNeedsCustomPassphrase()
        }
    }
}
