/*
 * Collects a Boolean flow while the lifecycle is at least STARTED, redrawing the fragment's
 * network status bar through NetworkStatusCollector on each value.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable

@Suppress("unused")
internal suspend fun collectNetworkStatus(lifecycleOwner: LifecycleOwner,
                                          flow: Flow<Boolean>,
                                          fragment: BrowserFragment) {
    // Suspends until the owner is destroyed; the block restarts on each start and is cancelled on
    // stop.
    lifecycleOwner.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
        // Each restart collects with a new collector.
        flow.cancellable().collect(
            collector = NetworkStatusCollector(fragment = fragment))
    }
}
