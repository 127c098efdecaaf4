package com.torbelix.android.fragments.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take

/**
 * Suspends until the flow emits once or completes; an empty flow never opens a tab.
 */
internal suspend fun BrowserFragment.collectFirstNewTab(flow: Flow<*>, url: String) {
    // We care just about the first item
    flow.take(1).collect(NewTabCollector(this, url))
}
