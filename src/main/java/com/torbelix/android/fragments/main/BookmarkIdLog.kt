/*
 * Supplies a log message that pairs a bookmark id with the fragment's current tab, built only when
 * invoked.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class BookmarkIdLog(private val bookmarkId: Long, private val fragment: BrowserFragment) : () -> String {
        /**
         * Reads fragment.tab at invocation time, so the message shows the tab at the time of
         * logging, not at construction.
         */
        override fun invoke() = "current bookmark id is $bookmarkId for ${fragment.tab}"
    }
