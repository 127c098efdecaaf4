/*
 * Lazy log text for a load attempt, naming the address, the given source and the fragment's
 * loading flag.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class TryLoadMessage(private val address: String,
                              private val source: String,
                              private val fragment: BrowserFragment) : () -> String {
    /**
     * isLoading is read from the fragment at invoke time, not at construction.
     */
    override fun invoke() = "try loading $address (called from $source while isLoading: ${fragment.isLoading})"
}
