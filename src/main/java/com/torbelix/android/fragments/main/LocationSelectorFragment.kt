/*
 * Shows a Compose list of VPN locations inside an inflated layout and turns taps on it into
 * navigation or a new selected location. The selected location id is kept in
 * locationSelectorViewModel. It is seeded from the navigation arguments in onViewCreated, saved as
 * a long in onSaveInstanceState and written back in onViewStateRestored. Taps go from
 * LocationsSelectorScreen into onLocation, which leads to the upsell, to an interception by
 * CM.VPN_1, or, for Pro clients, to a navigation result and an update of the viewmodels.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CM
import com.torbelix.android.composables.locationselector.LocationsSelectorScreen
import com.torbelix.android.core.R
import com.torbelix.android.ui.R as UI
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.BrandedInitializer
import com.torbelix.android.utils.collectAsStateLifecycleAware
import com.torbelix.android.vpn.Location
import dagger.hilt.android.AndroidEntryPoint

/**
 * Fragment to select the VPN location.
 */
@ExperimentalMaterialApi
@ExperimentalFoundationApi
@AndroidEntryPoint(LocationSelectorSharedFragment::class)
open class LocationSelectorFragment : Hilt_LocationSelectorFragment() {

    /**
     * viewModels() creates this viewmodel lazily on first access, scoped to this fragment, so it
     * survives configuration changes along with the saved selection.
     */
    @ExperimentalFoundationApi
    @ExperimentalMaterialApi
    final override val locationSelectorViewModel: LocationSelectorViewModel by viewModels()

    final override val screen = TrackedScreen.BrowserVpnLocationList
    final override val layoutResource = R.layout.fr_locations

    private val destinationId = R.id.nav_locations

    /**
     * Always reports the fixed nav_locations destination.
     */
    override val currentDestinationId: Int get() = destinationId

    // -----------------------------------------------------------------------------------------
    // region [Init]
    // -----------------------------------------------------------------------------------------
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the current selection so that it outlives process death or recreation.
        outState.putLong(SELECTED_ZONE_KEY, locationSelectorViewModel.getSelectedId())
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Saved state is null on first creation. Because onViewStateRestored runs after
        // onViewCreated, a restored id replaces the argument's locationId. A missing key falls
        // back to -1.
        if (savedInstanceState != null)
            locationSelectorViewModel.setSelectedId(savedInstanceState.getLong(SELECTED_ZONE_KEY, -1L))
    }


    final override fun createView(inflater: LayoutInflater, group: ViewGroup?): View {
        // The inflated layout must contain compose_view_browservpn_locations, or the lookup below
        // does not yield a view to set content on.
        val inflateView = super.createView(inflater, group)
        (inflateView.findViewById<ComposeView>(R.id.compose_view_browservpn_locations))
            .setContent {
                // Recomposes the screen whenever the Pro flow emits, collected only while the
                // lifecycle is active.
                val isPro by clientVM.getProFlow().collectAsStateLifecycleAware()
                ASBTheme {
                    // Nothing is composed while the fragment's view is null.
                    view?.let {
                        LocationsSelectorScreen(
                            view = it,
                            isPro = isPro,
                            appBarTitle = stringResource(id = UI.string.title_locations),
                            onLocation = { selected, location ->
                                onLocation(
                                    selected,
                                    location
                                )
                            },
                            onBuyBtnClick = {
                                navigate(
                                    LocationSelectorFragmentDirections.actionGlobalToUpsell(
                                        TrackedScreen.BrowserVpnDWUpgradeCard.id
                                    )
                                )
                            },
                            onLoginBtnClick = { BrandedInitializer.startSignInFlow(this@LocationSelectorFragment) }
                        )
                    }
                }
            }
        return inflateView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = LocationSelectorFragmentArgs.fromBundle(requireArguments())
        // Throws if zoneViewModel has no model for the given zoneId.
        val zone = zoneViewModel.getZoneModel(args.zoneId)!!
        locationSelectorViewModel.zone = zone
        // The initial selection comes from the arguments. A restored id may replace it later.
        locationSelectorViewModel.setSelectedId(args.locationId)
    }

    override fun onLocation(position: Int, location: Location?) {
        // A null location is ignored and records no interaction.
        location ?: return
        // The entry with id -1 leads to the upsell instead of a location
        if (location.id == -1L) {
            navigate(
                LocationSelectorFragmentDirections.actionGlobalToUpsell(
                    screen.id
                )
            )
            return
        }
        analyticsManager.recordInteraction(screen, "select-location")
        // A tap at position 0 is recorded, then ignored, so it never sets a result or changes the
        // selection.
        if (position == 0)
            return
        /*
        If access not authorized navigate to the upsell
         */
        if (!clientVM.client.isPro)
            // For non-Pro clients, only the first value from the interception is used. If it is
            // not true (false or null), the upsell opens with the CmVpn1 screen id.
            CM.VPN_1.tryIntercept(this).onFirst { displayed ->
                if (displayed != true) navigate(LocationSelectorFragmentDirections.actionGlobalToUpsell(TrackedScreen.CmVpn1.id))
            }
        else {
            // Passes the chosen id back to the caller under "result", with request code 0. This
            // happens even when the id equals the current selection.
            setNavigationResult(
                0,
                Bundle().apply {
                    putLong("result", location.id)
                }
            )
            // If a new location was selected
            locationSelectorViewModel.getSelectedId().takeIf { selectedId -> selectedId != location.id }
                ?.also {
                    locationSelectorViewModel.setSelectedId(location.id)
                    vpnCenterViewModel.browserVpnLocationId = location.id
                    // Runs after setSelectedId, so the list is reordered around the new id.
                    locationSelectorViewModel.setSelectedLocationAsFirstInList()
                }
        }
    }
    // endregion -------------------------------------------------------------------------------

    companion object {
        /**
         * Key for the selected location id in the saved-state bundle.
         */
        private const val SELECTED_ZONE_KEY = "location.selector.fragment.location.id"
    }

}
