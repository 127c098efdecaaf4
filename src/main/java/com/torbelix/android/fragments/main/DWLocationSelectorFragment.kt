/*
 * Shows the DW location list as a Compose screen inside the shared location-selector layout. A tap
 * leads either to the upsell screen or to a change of the active VPN location. The selected id is
 * held in a LocationSelectorViewModel scoped to this fragment. It is seeded from saved state or
 * the navigation argument when the view is created, written back when state is saved, and updated
 * when a pro user picks a different location.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.locationselector.LocationsSelectorScreen
import com.torbelix.android.core.R
import com.torbelix.android.mimic.MimicVpnService
import com.torbelix.android.repo.main.MimicVpnRepository
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware
import com.torbelix.android.vpn.Location
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@AndroidEntryPoint(LocationSelectorSharedFragment::class)
class DWLocationSelectorFragment : Hilt_DWLocationSelectorFragment() {

    @Inject
    lateinit var mimicVpnRepository: MimicVpnRepository

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // The base class inflates layoutResource; the Compose host is then looked up inside that
        // inflated layout, which must contain compose_view_browservpn_locations.
        val view = super.createView(inflater, container)
        val cv = view.findViewById<ComposeView>(R.id.compose_view_browservpn_locations)
        cv.setContent {
            // The pro flow is collected as lifecycle-aware state, so the screen recomposes with
            // the new isPro value whenever the pro status changes.
            val pro = clientVM.getProFlow().collectAsStateLifecycleAware()
            ASBTheme {
                // Nothing is drawn while the fragment has no view; once it has one, its root view
                // is passed to the screen.
                this@DWLocationSelectorFragment.view?.let {
                    val title = stringResource(id = com.torbelix.android.ui.R.string.title_dwlocations)
                    LocationsSelectorScreen(
                        view = it,
                        isPro = pro.value,
                        appBarTitle = title,
                        onLocation = { position, location ->
                            onLocation(position, location)
                        }
                    )
                }
            }
        }
        return view
    }

    /**
     * On location selected by click
     */
    override fun onLocation(position: Int, location: Location?) {
        // A null location is ignored entirely, without analytics or navigation.
        location?.let {
            // An id of -1 sends both pro and non-pro users to the upsell screen, and no
            // interaction is recorded for it.
            if (it.id == -1L) {
                navigate(
                    DWLocationSelectorFragmentDirections.actionGlobalToUpsell(screen.id)
                )
                return
            }
            analyticsManager.recordInteraction(screen, "dw_location")
            // A tap at position 0 is recorded but changes nothing; after a real change below, the
            // selected location is moved into that first slot.
            if (position == 0)
                return
            if (clientVM.client.isPro) {
                // The new id is stored in the repository before the VPN is refreshed with the
                // reason vpnLocationChanged.
                mimicVpnRepository.setActiveLocationId(requireContext(), it.id)
                context?.let { ctx ->
                    MimicVpnService.refreshVpn(ctx, "vpnLocationChanged")
                }
                // The list is reordered only when the id actually differs from the current
                // selection, so picking the same location again does not reshuffle it.
                if (locationSelectorViewModel.getSelectedId() != it.id) {
                    locationSelectorViewModel.setSelectedId(it.id)
                    locationSelectorViewModel.setSelectedLocationAsFirstInList()
                }
            } else {
                // Non-pro users who pick a location get the upsell screen instead of a location
                // change.
                navigate(
                    DWLocationSelectorFragmentDirections.actionGlobalToUpsell(screen.id)
                )
            }
        }
    }

    override val layoutResource: Int
        get() = R.layout.fr_locations

    override val currentDestinationId: Int
        get() = R.id.nav_dwlocations

    override val screen: TrackedScreen
        get() = TrackedScreen.DWLocationList

    /**
     * viewModels() scopes this to the fragment, so the selection survives configuration changes
     * but not leaving the screen.
     */
    override val locationSelectorViewModel: LocationSelectorViewModel by viewModels()

    /**
     * Save current selection
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The id is saved as a Long; onViewCreated and onViewStateRestored read it back with -1 as
        // the default.
        val update = locationSelectorViewModel.getSelectedId()
        outState.putLong(KEY_LOCATION_ID, update)
    }

    /**
     * Pass arguments to view model
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Source the initial selection:
        var selected: Long? = null

        // Look first at the saved state bundle
        if (savedInstanceState != null) {
            // If the bundle lacks the key, -1 is used, so selected is never null past this point
            // when a bundle exists.
            val value = savedInstanceState.getLong(KEY_LOCATION_ID, -1L)
            selected = value
        }

        // Fall back to the argument passed from the previous screen when there is no saved selection
        val argId = DWLocationSelectorFragmentArgs.fromBundle(requireArguments()).locationId
        // With no saved state the argument is used, e.g. argId 7 gives 7. With a saved 12 and
        // argId 7, the saved 12 is kept, because the argument only replaces a null or equal value.
        if (selected == null || argId == selected) {
            selected = argId
        }

        locationSelectorViewModel.setSelectedId(selected)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        savedInstanceState?.let {
            // The framework calls this after onViewCreated, so when a bundle exists, its stored id
            // (or -1) becomes the final selection.
            locationSelectorViewModel.setSelectedId(it.getLong(KEY_LOCATION_ID, -1L))
        }
    }

    companion object {
        /**
         * Saved-state key for the selected location id
         */
        private const val KEY_LOCATION_ID = "dw.location.selector.fragment.location.id"
    }
}
