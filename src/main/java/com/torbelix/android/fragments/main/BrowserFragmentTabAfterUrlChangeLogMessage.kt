/*
 * Logs the fragment's tab after a URL change; fragment.tab is read inside invoke, so the output
 * shows the tab at the moment the message is built, not when the object was created.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class BrowserFragmentTabAfterUrlChangeLogMessage(private val fragment: BrowserFragment) : () -> String? {
    override
    fun invoke(): String? =
        "tab  after url change: ${fragment.tab}"
}
