/*
 * Log message explaining why loadIfNeeded is skipped, naming the connection state and the
 * fragment's current tab.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class ConnectionLog(private val connected: Boolean, private val fragment: BrowserFragment) : () -> String {
        override fun invoke() =
            "won't try loadIfNeeded, because ${if (connected) "connected" else "not-connected"} to ${fragment.tab}"
    }
