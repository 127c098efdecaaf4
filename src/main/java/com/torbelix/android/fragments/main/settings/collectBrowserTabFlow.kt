/*
 * Once the lifecycle is at least STARTED, takes only the first tab value and lets
 * BrowserTabCollector navigate to it; a null first value ends collection without navigating.
 */
package com.torbelix.android.fragments.main.settings

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStarted
import com.torbelix.android.repo.main.models.TabModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun LifecycleOwner.collectBrowserTabFlow(
    flow: Flow<TabModel?>, fragment: SettingsFragment
) {
    whenStarted {
        flow.take(1).collect(BrowserTabCollector(fragment))
    }
}
