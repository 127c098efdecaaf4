/*
 * While the lifecycle is STARTED, collects the Boolean flow into a WhitelistCollector; collection
 * is cancelled when it drops below STARTED and restarts when it returns, and the call suspends
 * until the lifecycle is destroyed.
 */
package com.torbelix.android.fragments.main.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun LifecycleOwner.collectViewCreatedFlow(
    flow: Flow<Boolean>,
    fragment: SettingsFragment
) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.cancellable().collect(WhitelistCollector(fragment))
    }
}
