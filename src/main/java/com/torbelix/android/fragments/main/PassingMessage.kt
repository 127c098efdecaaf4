/*
 * Lazy log text naming a source together with the fragment's loading flag.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class PassingMessage(private val source: String,
                              private val fragment: BrowserFragment) : () -> String {
    /**
     * isLoading is read at invoke time, so it shows the fragment's state at that moment.
     */
    override fun invoke() = "passing $source; loading: ${fragment.isLoading}"
}
