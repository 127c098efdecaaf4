/*
 * Logs the fragment's tab before a URL change; because fragment.tab is read only inside invoke,
 * invoking this after the change has happened would print the updated tab instead.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class BrowserFragmentTabBeforeUrlChangeLogMessage(private val fragment: BrowserFragment) : () -> String? {
    override
    fun invoke(): String? =
        "tab before url change: ${fragment.tab}"
}
