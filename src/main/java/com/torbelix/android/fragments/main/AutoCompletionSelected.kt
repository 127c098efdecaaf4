package com.torbelix.android.fragments.main

internal class AutoCompletionSelected(private val fragment: BrowserFragmentBase0): Function1<String, Unit> {
    override operator fun invoke(copiedValue: String) {
        // The editor gets its text before it is told about the selection.
        fragment.addressBar?.getEditor()?.setText(copiedValue);
        fragment.addressBar?.getEditor()?.onAutoCompletionSelected(copiedValue, false);
        // The view model is updated even when the address bar or its editor is null.
        fragment.browserStateVM.addressBarValue = copiedValue
    }
}
