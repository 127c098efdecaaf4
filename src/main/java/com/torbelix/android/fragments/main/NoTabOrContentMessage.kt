/*
 * Lazy log text printing the address with the fragment's tab and browser content, both read when
 * invoked rather than at construction.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class NoTabOrContentMessage(private val address: String,
                                     private val fragment: BrowserFragment) : () -> String {
    /**
     * A null tab or content would print as null.
     */
    override fun invoke() = "with either no address ($address) or no tab (${fragment.tab}) or no content (${fragment.browserContent})"
}
