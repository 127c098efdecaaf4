@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

/**
 * Builds the log message indicating that the passphrase dialog is being shown for the current sync profile.
 *
 * @property fragment The [MainContentFragment] instance used to retrieve the current sync profile.
 */
class PassphraseNeededMessage(private val fragment: MainContentFragment) : () -> String {
    /**
     * The profile is read only when the message is invoked.
     */
    override fun invoke() = "showing passphrase needed dialog for ${fragment.syncViewModel.defaultSyncProfile}"
}
