/*
 * Wraps the dismiss step of the save-password dialog as a plain function value, so it can be
 * passed wherever a () -> Unit callback is expected.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.xwalk.refactor.XWalkSavePasswordMessageDelegate

/**
 * Notifies the delegate that the dialog was dismissed and hides the PM sheet.
 */
private class PmOptionDismissDialog(
    private val delegate: XWalkSavePasswordMessageDelegate,
    private val fragment: BrowserFragment,
) : () -> Unit {
    override fun invoke() {
        delegate.DialogDismissed()
        // Clearing this flag marks the sheet as no longer shown in the shared browser state.
        fragment.browserStateVM.displayedPmSheet = false
    }
}
