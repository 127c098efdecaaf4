@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.torbelix.xwalk.refactor.XWalkTouchToFillComponent
import com.torbelix.xwalk.refactor.XWalkTouchToFillCredential
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable

/**
 * Collects [showChooseAccountFlow] with a [ChooseAccountCollector] while this owner
 * is at least in [Lifecycle.State.STARTED].
 *
 * @param showChooseAccountFlow Flow whose values are handed to the collector.
 * @param dialogComposeView ComposeView that hosts the choose account dialog.
 * @param fragment BrowserFragment that shows the dialog.
 * @param credentials List<XWalkTouchToFillCredential> offered in the dialog.
 * @param delegate XWalkTouchToFillComponent.Delegate notified about the user's choice.
 */
internal suspend fun LifecycleOwner.collectChooseAccountsWhenStarted(
    showChooseAccountFlow: Flow<Boolean>,
    dialogComposeView: ComposeView,
    fragment: BrowserFragment,
    credentials: List<XWalkTouchToFillCredential>,
    delegate: XWalkTouchToFillComponent.Delegate
) {
    // The block is cancelled when the owner drops below STARTED and rerun on each return, so every
    // start collects with a new ChooseAccountCollector. This call suspends until the owner is
    // destroyed.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        // cancellable() checks for cancellation before each value, so no value reaches the
        // collector after stop.
        showChooseAccountFlow.cancellable()
            .collect(
                ChooseAccountCollector(
                    dialogComposeView,
                    fragment,
                    credentials,
                    delegate
                )
            )
    }
}
