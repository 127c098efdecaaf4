/*
 * Callback that tells the touch-to-fill delegate the sheet was dismissed, then shows the
 * fragment's app bar again and clears browserStateVM.displayedPmSheet.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.xwalk.refactor.XWalkTouchToFillComponent

/**
 * Extends the function type () -> Unit, so an instance can be passed wherever a plain lambda
 * callback is expected.
 */
internal class DismissSheetAction(
    private val delegate: XWalkTouchToFillComponent.Delegate,
    private val fragment: BrowserFragment
) : () -> Unit {
    override fun invoke() {
        delegate.onDismissed()
        fragment.apply {
            toggleAppBar(true)
            browserStateVM.displayedPmSheet = false
        }
    }
}
