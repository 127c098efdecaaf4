@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import androidx.compose.ui.platform.ComposeView
import com.torbelix.xwalk.refactor.XWalkTouchToFillComponent
import com.torbelix.xwalk.refactor.XWalkTouchToFillCredential
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the Touch-To-Fill visibility and sets the content of [view] accordingly.
 *
 * @param view The container for [ChooseAccountContent].
 * @param fragment The parent [BrowserFragment].
 * @param list The list of accounts for selection.
 * @param delegate The Touch-To-Fill delegate.
 */
internal class ChooseAccountCollector(
    private val view: ComposeView,
    private val fragment: BrowserFragment,
    private val list: List<XWalkTouchToFillCredential>,
    private val delegate: XWalkTouchToFillComponent.Delegate) : FlowCollector<Boolean> {

    /**
     * Each emission replaces the whole content of view. The list and delegate stay the same, so
     * only visibility changes between emissions.
     */
    override suspend fun emit(value: Boolean) {
        view.setContent {
            ChooseAccountDialogContent(fragment = fragment, showPmSheet = value, pmCredentials = list, delegate = delegate)
        }
    }
}
