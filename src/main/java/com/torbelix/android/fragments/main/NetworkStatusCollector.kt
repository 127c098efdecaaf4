/*
 * Flow collector that redraws the fragment's network status bar for the current zone on every
 * emission.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import kotlinx.coroutines.flow.FlowCollector

internal class NetworkStatusCollector(private val fragment: BrowserFragment) : FlowCollector<Boolean> {
    /**
     * The emitted value is ignored; networkStatusbar must be non-null here or !! throws.
     */
    override suspend fun emit(value: Boolean) {
        fragment.helper.showStatus(
            fragment.networkStatusbar!!,
            fragment.zone
        )
    }
}
