/*
 * Keeps the fastest and selected location ids in SavedStateHandle and builds an ordered location
 * list from them. The fragment first stores the ids and the raw list, then calls
 * setSelectedLocationAsFirstInList. That method publishes the result through sortedLocationsList.
 * An id of -1 means none is set.
 */
package com.torbelix.android.fragments.main

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.vpn.FastestManager
import com.torbelix.android.vpn.Location
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class LocationSelectorViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val fastestManager: FastestManager
) : ViewModel() {

    companion object {
        private const val fastestIdKey = "Key.LocationSelectorViewModel.FastestId"

        private const val selectedIdKey = "Key.LocationSelectorViewModel.SelectedId"
    }

    // ----------------------------------------------------------------------------------------

    internal var zone: ZoneModel? = null

    /**
     * Both getters fall back to -1 when the key was never saved.
     */
    fun getFastestId(): Long = savedStateHandle.get<Long>(fastestIdKey) ?: -1L
    fun getSelectedId(): Long = savedStateHandle.get<Long>(selectedIdKey) ?: -1L
    // ----------------------------------------------------------------------------------------

    internal val fastestLocationIdFlow: StateFlow<Long?> =
        fastestManager.getFastestLocationId().stateIn(viewModelScope,
            SharingStarted.WhileSubscribed(5000L), null)

    /**
     * Raw list as last set. It is read only when the sorted list is rebuilt.
     */
    private val locationsList = MutableStateFlow<List<Location?>?>(listOf())

    private val sortedLocations: MutableStateFlow<List<Location?>?> = MutableStateFlow(listOf())
    val sortedLocationsList = sortedLocations.asStateFlow()

    // ----------------------------------------------------------------------------------------

    fun loadFastestId(): StateFlow<Long?> = savedStateHandle.getStateFlow(
        fastestIdKey, fastestManager.getFastestOrFirstLocationId())

    /**
     * The returned flow emits again whenever setSelectedId writes the key.
     */
    fun loadSelectedId(): StateFlow<Long> = savedStateHandle.getStateFlow(selectedIdKey, -1L)

    fun setFastestId(fastestId: Long) {
        savedStateHandle[fastestIdKey] = fastestId
    }

    fun setLocationsList(value: List<Location?>?) {
        locationsList.value = value
    }

    fun setSelectedId(locationId: Long) {
        // Passing -1 is ignored, so the previous selection stays stored.
        if (locationId != -1L) savedStateHandle[selectedIdKey] = locationId
    }

    /**
     * For ids [1,2,3,4] with selected 3 and fastest 2, the result is [3,2,1,4]. The first slot is
     * null when no location has the selected id, or when the selected id equals the fastest one.
     * The second slot is null when the fastest id is missing. A null list yields an empty result.
     */
    fun setSelectedLocationAsFirstInList() {
        val newSortedLocations = mutableListOf<Location?>()

        locationsList.value?.filterNotNull()?.apply {
            // The selected one should be first, fastest second, all the rest follow...
            newSortedLocations.add(find { it.id == getSelectedId() && it.id != getFastestId() })
            newSortedLocations.add(find { it.id == getFastestId() })
            // The rest keep their original relative order.
            newSortedLocations.addAll(filter { it.id != getSelectedId() && it.id != getFastestId() })
        }

        sortedLocations.value = newSortedLocations
    }
}
