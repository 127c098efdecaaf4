/*
 * Collects a boolean flow and, on each value, replaces the ComposeView's content with the
 * password-manager option dialog. The value becomes the dialog's shown flag. The call suspends
 * until the flow completes or the coroutine is cancelled.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import androidx.compose.ui.platform.ComposeView

import com.torbelix.xwalk.refactor.XWalkSavePasswordMessageDelegate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable

suspend fun collectPmOptionMessage(
    flow: Flow<Boolean>,
    view: ComposeView,
    fragment: BrowserFragment,
    title: Int,
    description: Int,
    uiTrackingNegaticeClick: () -> Unit,
    dismissDialog: () -> Unit,
    uiTrackingPositiveClick: () -> Unit,
    delegate: XWalkSavePasswordMessageDelegate
) {
    // Cancellation is checked before each emission, so collection stops promptly.
    flow.cancellable().collect { showDialog: Boolean ->
            view.setContent {
                // The call returns a composable, which is invoked at once.
                PmOptionDialogContent(fragment, showDialog, title, description, uiTrackingNegaticeClick, dismissDialog, uiTrackingPositiveClick, delegate)()
            }
        }
}
