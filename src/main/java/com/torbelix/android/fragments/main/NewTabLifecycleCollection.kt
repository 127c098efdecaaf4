package com.torbelix.android.fragments.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStarted
import kotlinx.coroutines.flow.Flow

/**
 * Runs only while owner is at least STARTED, pauses below that, and is cancelled on destroy.
 */
internal suspend fun BrowserFragment.collectNewTabWhenStarted(owner: LifecycleOwner, flow: Flow<*>, url: String) {
    owner.whenStarted {
        collectFirstNewTab(flow, url)
    }
}
