/*
 * Lazy log text explaining a may-load decision by listing the fragment's resume state, connection
 * state and host resolver.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class MayLoadMessage(private val mayLoad: Boolean,
                              private val fragment: BrowserFragment) : () -> String {
    /**
     * The three bracketed values are queried from the fragment when invoked; mayLoad is fixed at
     * construction.
     */
    override fun invoke() =
        "$mayLoad [xwalkresumed: ${fragment.isXWalkResumed()} && connected: ${fragment.browserConnection.isConnected()} && hostresolver: ${fragment.browserConnection.hostResolver}]"
}
