/*
 * Checks that LocationSelectorViewModel keeps its selection in the SavedStateHandle and orders the
 * list around it. The fastest-location service is a stub that always names location 7 and throws
 * on the calls the test must not reach.
 */
package com.torbelix.android.fragments.main.vpn

import androidx.lifecycle.SavedStateHandle
import com.torbelix.android.fragments.main.LocationSelectorViewModel
import com.torbelix.android.vpn.FastestManager
import com.torbelix.android.vpn.Location
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The location list keeps the chosen location in the saved state and lists it first, the fastest second. */
@RunWith(RobolectricTestRunner::class)
class LocationSelectorViewModelTest {
    private val fastest = object : FastestManager {
        override fun getFastestVpnRepository() = throw UnsupportedOperationException()
        override fun getFastestLocationId() = flowOf(7L)
        override fun getFastestOrFirstLocationId() = 7L
        override fun getLocationId() = 7L
        override fun getFastestMimic(locationId: Long, dnsId: Long) = throw UnsupportedOperationException()
    }

    /**
     * Builds a location whose fields are derived from its id, such as "Country 3" and "City 3" for
     * id 3.
     */
    private fun location(id: Long) = Location(id, "Country $id", "C$id", "City $id", null, 1)

    @Test
    fun selectionIsKeptAndListedFirst() {
        val state = SavedStateHandle()
        val vm = LocationSelectorViewModel(state, fastest)
        vm.setSelectedId(5L)
        // A negative id is expected to be ignored, so 5 stays selected.
        vm.setSelectedId(-1L)
        assertEquals(5L, vm.getSelectedId())

        vm.setLocationsList(listOf(location(3), location(5), location(7)))
        vm.setFastestId(7L)
        vm.setSelectedLocationAsFirstInList()
        // From input 3, 5, 7 with 5 selected and 7 fastest, the order is 5 first, 7 second and 3
        // after them.
        assertEquals(listOf(5L, 7L, 3L), vm.sortedLocationsList.value!!.map { it?.id })

        // a view model made again over the saved state keeps the selection
        assertEquals(5L, LocationSelectorViewModel(state, fastest).loadSelectedId().value)
    }
}
