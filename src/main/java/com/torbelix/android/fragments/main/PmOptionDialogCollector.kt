/*
 * Ties collection of the option-dialog flow to the owner's lifecycle. Each time the owner reaches
 * STARTED, collectPmOptionMessage runs with the given view, fragment, string resource ids,
 * callbacks and delegate. That run is cancelled once the owner drops below STARTED. The function
 * suspends until the owner is destroyed, so callers must launch it in its own coroutine.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.torbelix.xwalk.refactor.XWalkSavePasswordMessageDelegate

import kotlinx.coroutines.flow.Flow

internal suspend fun collectPmOptionDialog(
    owner: LifecycleOwner,
    flow: Flow<Boolean>,
    view: ComposeView,
    fragment: BrowserFragment,
    title: Int,
    description: Int,
    uiTrackingNegaticeClick: () -> Unit,
    dismissDialog: () -> Unit,
    uiTrackingPositiveClick: () -> Unit,
    delegate: XWalkSavePasswordMessageDelegate,
) {
    // A new collectPmOptionMessage run starts on each return to STARTED, so its work must tolerate
    // being restarted.
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) { collectPmOptionMessage(
        flow,
        view,
        fragment,
        title,
        description,
        uiTrackingNegaticeClick,
        dismissDialog,
        uiTrackingPositiveClick,
        delegate,
    ) }
}
