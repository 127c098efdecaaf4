/*
 * Collects only the first tab model from a flow once the owner is at least started, then hands it
 * to the deeplink collector so the fragment switches tabs.
 */
package com.torbelix.android.fragments.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStarted
import com.torbelix.android.repo.main.models.TabModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take

private suspend fun Flow<TabModel>.collectSearchDeeplinkOnce(fragment: MainFragment) {
    // take(1) cancels the upstream after one item, so later emissions never switch tabs.
    take(1).collect(SearchDeeplinkCollector(fragment))
}

internal suspend fun Flow<TabModel>.collectSearchDeeplinkWhenStarted(
    owner: LifecycleOwner,
    fragment: MainFragment
) {
    owner.whenStarted { collectSearchDeeplinkOnce(fragment) }
}
