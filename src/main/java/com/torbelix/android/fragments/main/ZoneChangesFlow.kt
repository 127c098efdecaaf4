/*
 * Loads zone changes from the fragment's zone view model and collects them into the zone model
 * collector while the owner is started.
 */
package com.torbelix.android.fragments.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.torbelix.android.repo.main.models.ZoneModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<ZoneModel?>.emitZoneChanges(
    zoneId: Long?,
    fragment: MainFragment
) {
    // zoneId must not be null; the !! throws NullPointerException before any loading starts.
    emitAll(fragment.zoneViewModel.loadZoneChanges(zoneId!!))
}

private suspend inline fun Flow<ZoneModel?>.collectZoneModels(fragment: MainFragment) {
    // cancellable() checks for cancellation at each emission, so a stop ends collection promptly.
    cancellable()
        .collect(
            ZoneModelCollector<ZoneModel?>(fragment)
        )
}

internal suspend fun Flow<ZoneModel?>.collectZoneModelsWhenStarted(
    owner: LifecycleOwner,
    fragment: MainFragment
) {
    // Collection is cancelled when the owner drops below started and restarts from scratch on each
    // new start.
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) { collectZoneModels(fragment) }
}
