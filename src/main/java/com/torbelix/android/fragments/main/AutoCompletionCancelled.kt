/*
 * Runs when autocompletion is cancelled: it first tells the fragment that address bar editing has
 * ended, then notifies the editor, skipping that step if the address bar or editor is null.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class AutoCompletionCancelled(private val fragment: BrowserFragmentBase0): Function0<Unit> {
    override operator fun invoke() {
        fragment.onAddressBarEditingChanged(false)
        fragment.addressBar?.editor?.onAutoCompletionCancelled();
    }
}
