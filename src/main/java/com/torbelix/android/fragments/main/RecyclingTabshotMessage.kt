/*
 * Lazy log line for recycling a tabshot, naming the tab held by the callback when the line is
 * invoked.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class RecyclingTabshotMessage(private val callback: BrowserFragment.TabshotCallback) : () -> String {
    override fun invoke() = "recycling tabsot for ${callback.tab}"
}
