/*
 * Keeps a flow collected while the owner is at least STARTED and discards its values, so only the
 * flow's own side effects matter. Collection restarts each time the owner returns to STARTED.
 */
package com.torbelix.android.fragments.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.collect

internal suspend fun LifecycleOwner.collectWhileStarted(flow: Flow<*>) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.cancellable().collect()
    }
}
