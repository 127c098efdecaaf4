/*
 * Lazy log line for a failed tabshot recycle, naming the tab held by the given callback at invoke
 * time.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class RecyclingTabshotFailedMessage(private val callback: BrowserFragment.TabshotCallback) : () -> String {
    override fun invoke() = "recycling tabshot for tab failed: ${callback.tab}"
}
