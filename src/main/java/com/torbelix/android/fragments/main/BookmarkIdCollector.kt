/*
 * Forwards each Long that a collected flow emits straight to the fragment's onBookmarkIdChanged,
 * keeping no state beyond the fragment reference it was built with.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import kotlinx.coroutines.flow.FlowCollector

internal class BookmarkIdCollector(private val fragment: BrowserFragment) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        fragment.onBookmarkIdChanged(value)
    }
}
