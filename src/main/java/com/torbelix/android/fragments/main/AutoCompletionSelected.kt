/*
 * Handles a picked autocompletion value: it sets the value as the editor's text, reports the
 * selection to the editor, then stores it in the view model.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class AutoCompletionSelected(private val fragment: BrowserFragmentBase0): Function1<String, Unit> {
    override operator fun invoke(copiedValue: String) {
        fragment.addressBar?.editor?.setText(copiedValue);
        fragment.addressBar?.editor?.onAutoCompletionSelected(copiedValue, false);
        // This runs even when the address bar or editor is null, so the view model still gets the
        // value.
        fragment.browserStateVM.addressBarValue = copiedValue
    }
}
