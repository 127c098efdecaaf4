/*
 * Lazily formats the no-address text from the address and the fragment's tab, both read only when
 * invoked.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

private class ResumeBrowserNoAddressMessage(
    private val address: String?,
    private val fragment: BrowserFragment) : () -> String {

    /**
     * A null address or tab shows up as the word null in the result.
     */
    override fun invoke(): String = "no address to load, returning to home! $address - ${fragment.tab}"
}
