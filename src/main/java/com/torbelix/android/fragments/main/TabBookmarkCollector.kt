/*
 * Turns each emitted count into the tab's bookmarked flag on the view model: any positive value,
 * such as 3, means bookmarked, while 0 or a negative value means not.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import kotlinx.coroutines.flow.FlowCollector

internal class TabBookmarkCollector(
        private val fragment: BrowserFragmentBase0) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        fragment.browserStateVM.setTabBookmarked(value > 0)
    }
}
