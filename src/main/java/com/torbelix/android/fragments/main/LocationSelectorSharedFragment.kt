/*
 * Base fragment that joins the fastest-location id with the remote location list and feeds every
 * joined value into the shared LocationSelectorViewModel. `combine` re-emits a pair whenever
 * either flow changes, once both have a value. Collection runs in the view's lifecycle scope and
 * restarts each time the view reaches STARTED. LocationCollector then writes the fastest id, then
 * the list, and then asks the view model to rebuild its sorted list, in that order.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.torbelix.android.vpn.Location
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

abstract class LocationSelectorSharedFragment : AMainFragment() {
    abstract val locationSelectorViewModel: LocationSelectorViewModel
    abstract fun onLocation(position: Int, location: Location?)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        combine(locationSelectorViewModel.fastestLocationIdFlow, vpnCenterViewModel.remoteLocationsStateFlow)
        {
            fastestId, locations ->
            Pair(fastestId, locations)
        }.apply {
            val owner = viewLifecycleOwner
            owner.lifecycleScope.launch {
                // Collects only while the view lifecycle is at least STARTED.
                owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // `cancellable` checks for cancellation before each emission, so a pair is not
                    // delivered after the view drops below STARTED.
                    cancellable().collect(LocationCollector(this@LocationSelectorSharedFragment))
                }
            }
        }
    }

    /**
     * Holds the fragment only to reach its view model, so all writes go to the same instance the
     * subclass exposes.
     */
    private class LocationCollector(private val fragment: LocationSelectorSharedFragment) :
        FlowCollector<Pair<Long?, List<Location?>?>> {
        override suspend fun emit(value: Pair<Long?, List<Location?>?>) {
            // TODO: is it better to do it in LocationSelectorViewModel ?
            value.second?.apply {
                // A null fastest id is stored as -1, the value the view model uses for "no id".
                fragment.locationSelectorViewModel.setFastestId(value.first ?: -1L)
                fragment.locationSelectorViewModel.setLocationsList(filterNotNull())
                // Must run last, because the sort reads the fastest id and the list stored just
                // above.
                fragment.locationSelectorViewModel.setSelectedLocationAsFirstInList()
            }
        }
    }
}
