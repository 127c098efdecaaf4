/*
 * Shows the browser VPN screen in Compose for one zone, resolved from the navigation arguments; if
 * that zone cannot be found, the fragment pops itself off the back stack. While the view is
 * started, it watches the fastest-versus-active location pair and tells the view model whether the
 * active location is the fastest. The fragment also refreshes the state of any device-wide VPN on
 * view creation and on each resume. The location picker is opened for a result, and a newly chosen
 * location is stored in vpnCenterViewModel.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.torbelix.android.analytics.IT
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.browservpn.BrowserVpnScreen
import com.torbelix.android.core.R
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.ui.theme.ASBTheme
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.launch
import scanner.Scanner

@ExperimentalAnimationApi
@ExperimentalMaterialApi
@AndroidEntryPoint(AMainFragment::class)
class BrowserVpnFragment : Hilt_BrowserVpnFragment() {
    private val viewModel: BrowserVpnViewModel by viewModels()

    override val screen: TrackedScreen = TrackedScreen.BrowserVpn

    override val layoutResource = R.layout.fr_browservpn

    override val currentDestinationId = R.id.nav_browservpn

    private lateinit var zone: ZoneModel

    override fun createView(inflater: LayoutInflater, group: ViewGroup?): View {
        val layout = super.createView(inflater, group)
        // The composable reads the lateinit zone, which is assigned only in onViewCreated; reading
        // it before that assignment throws.
        layout.findViewById<ComposeView>(R.id.compose_view_browser_vpn).setContent {
            ASBTheme {
                // the fragment's current view, not the inflated layout above
                view?.let {
                    BrowserVpnScreen(
                        view = it,
                        zoneModel = zone,
                        isProStateFlow = clientVM.getProFlow(),
                        onDwCard = ::onDwCard,
                        onDwProCard = ::onDwProCard,
                    ) { showLocations(zone) }
                }
            }
        }
        return layout
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val args = BrowserVpnFragmentArgs.fromBundle(requireArguments())
        zoneViewModel.getZoneModel(args.zoneId)?.let {
            zone = it
        }
        // A null from getZoneModel leaves zone unassigned, so the fragment pops and returns before
        // any later code can read it.
        if (!::zone.isInitialized) {
            Firebase.crashlytics.log("Could not retrieve zone with id ${args.zoneId}! Popping out of BrowserVpnFragment.")
            popBackStack()
            return
        }

        val fastestToActiveLocationPair = viewModel.fastestToActiveLocationPair

        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The first element is compared as an id against active?.id; for example, fastest
                // 7 with active id 7 gives true, and a null active gives false.
                fastestToActiveLocationPair.cancellable().collect { fastestToActiveLocationPair ->
                    val (fastest, active) = fastestToActiveLocationPair
                    D { "browserVpnLocation $active " }
                    viewModel.setFastestNode(fastest == active?.id)
                }
            }
        }

        try {
            // The secure line is scanned only when some device-wide VPN is on but it is not ours;
            // any exception is only logged, leaving the state unchanged.
            if (viewModel.anyDwOn && !viewModel.ourDwOn) {
                val state = Scanner.scanSecureLine()
                viewModel.setSlVpnOn(state.secureLineResponse.inVpnTunnel)
            }
        } catch (e: Exception) {
            D { e }
        }
    }

    override fun onResume() {
        super.onResume()
        view?.let {
            context?.apply {
                // The state is queried again on every resume, so it reflects changes made while
                // the fragment was in the background.
                viewModel.setDwVpnOn(viewModel.isVpnOn(this))
            }
        }
    }

    private fun onDwCard() {
        analyticsManager.recordInteraction(screen, "cta", "btn-upgrade")
        navigate(
            BrowserVpnFragmentDirections.actionGlobalToUpsell(TrackedScreen.BrowserVpnDWUpgradeCard.id)
        )
    }

    private fun onDwProCard() {
        analyticsManager.recordInteraction(screen, "cta", "card-devicewide")
        navigate(BrowserVpnFragmentDirections.actionGlobalToDeviceWide())
    }

    /**
     * A null zone does nothing. The reply to the location picker comes back through
     * onNavigationResult under RC_BROWSERVPN_LOCATION.
     */
    private fun showLocations(zone: ZoneModel?) {
        zone?.let {
            D { "browserVpnLocation ${vpnCenterViewModel.browserVpnLocationId}" }
            startNavigationForResult(
                BrowserVpnFragmentDirections
                    .actionBrowservpnToLocations(
                        vpnCenterViewModel.browserVpnLocationId!!,
                        RC_BROWSERVPN_LOCATION,
                        zone.id,
                    ),
            )
        }
    }

    override fun onNavigationResult(
        requestCode: String,
        resultCode: Int,
        result: Bundle?
    ): Boolean =
        when (requestCode) {
            RC_BROWSERVPN_LOCATION -> {
                // A result code of 0 with a bundle counts as a selection; the chosen id is read as
                // a Long under KEY_RESULT.
                if (resultCode == 0 && result != null) {
                    val locationId = result.getLong(KEY_RESULT)
                    val browserVpnLocationId = vpnCenterViewModel.browserVpnLocationId
                    // Analytics are recorded and the id is stored only if there was no location or
                    // the location changed; with current 5, picking 5 does nothing, while picking
                    // 9 records the event and stores 9.
                    if (browserVpnLocationId == null || browserVpnLocationId != locationId) {
                        analyticsManager.record(
                            IT.BVPN_LOCATIONCHANGED,
                            params = mapOf(
                                "location" to locationId
                            )
                        )
                        vpnCenterViewModel.browserVpnLocationId = locationId
                    }
                }
                // This request code is always reported as handled, even when there is no
                // selection; other codes go to the superclass.
                true
            }
            else -> {
                super.onNavigationResult(requestCode, resultCode, result)
            }
        }

    companion object {
        private const val RC_BROWSERVPN_LOCATION = "rc.browser.vpn.locations"
        private const val KEY_RESULT = "result"
    }
}
