/*
 * Shows the device-wide VPN settings screen as Compose content inside a fragment, or sends non-pro
 * clients to an upsell when one is available and closes this screen once they come back from it.
 * For pro clients, the switch callback either asks for VPN permission through CM.PERM_DWVPN or
 * turns the VPN on or off through MimicVpnService. A granted permission comes back through
 * onNavigationResult. The activity-scoped DeviceWideViewModel holds the switch state, and VPN
 * state changes and fastest-location updates from onViewCreated keep it current.
 */
package com.torbelix.android.fragments.main.settings

import android.net.VpnService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.torbelix.android.components.cm.CM
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.globalsettings.dwvpn.DeviceWideScreen
import com.torbelix.android.core.R
import com.torbelix.android.data.DataManager
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.feature.UpgradeManager
import com.torbelix.android.mimic.MimicVpnService
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.Logger
import com.torbelix.android.vpn.vpncenter.retrieveFastestManager
import com.torbelix.android.fragments.main.AMainFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Device wide VPN screen
 *
 */
@OptIn(ExperimentalAnimationApi::class, ExperimentalMaterialApi::class)
@AndroidEntryPoint(AMainFragment::class)
class DeviceWideFragment : Hilt_DeviceWideFragment() {

    override val screen = TrackedScreen.DeviceWideVPN
    override val layoutResource = R.layout.fr_devicewide
    override val currentDestinationId = R.id.nav_device_wide

    private val viewModel: DeviceWideViewModel by activityViewModels()

    // Whether the upsell has been shown to a non-pro user
    var upsellShown = false

    override fun createView(inflater: LayoutInflater, group: ViewGroup?): View {
        val view = super.createView(inflater, group)

        Logger.DWVPN.i {
            "creating view for client [${clientVM.client}]. Client [${clientVM.client}] is " +
                    if (clientVM.client.isPro) "pro"
                    else (if (upsellShown) "NOT pro" else "NOT pro, showing upsell")
        }

        // Worked path for a non-pro client with upsell available: the first createView navigates
        // to the upsell and sets the flag to true; the next createView finds true, resets it and
        // pops, so the client never sees the screen itself.
        if (UpgradeManager.available &&// Upsell is available
            !clientVM.client.isPro // Client is non-pro
        ) {
            if (upsellShown) {
                // Coming back from the upsell: leave this screen as well
                upsellShown = false
                popBackStack()
            } else {
                navigate(DeviceWideFragmentDirections.actionGlobalToUpsell(screen.id))
                upsellShown = true
            }
        } else {
            val composeView = view.findViewById<ComposeView>(R.id.compose_view_dwvpn)
            composeView.setContent {
                // Composables that look up view models from composition get activity-scoped
                // instances, matching the viewModel property above.
                CompositionLocalProvider(LocalViewModelStoreOwner provides requireActivity()) {
                    ASBTheme(false) {
                        val fragmentView = this@DeviceWideFragment.view
                        // DeviceWideScreen takes the fragment view as its first argument, so
                        // nothing is drawn while that view is null.
                        if (fragmentView != null) {
                            val context = requireContext()
                            val args = requireArguments()
                            // When permission_state is set, a pro client is offered the permission
                            // and the arguments are cleared, so a later recomposition reads false
                            // and refreshes the VPN instead. For a non-pro client the arguments
                            // stay as they are.
                            if (args.getBoolean("permission_state")) {
                                if (clientVM.client.isPro) {
                                    CM.PERM_DWVPN.tryIntercept(this@DeviceWideFragment).onFirst { displayed ->
                                        // For VPN permission, we depend on activity result code instead
                                        { "CM.PERM_DWVPN displayed --> $displayed" }
                                    }
                                    args.clear()
                                }
                            } else {
                                MimicVpnService.refreshVpn(context, "vpnToggle")
                            }
                            DeviceWideScreen(
                                fragmentView,
                                { onSwitchChecked(it) },
                                { showLocationsList() },
                                { checked ->
                                    analyticsManager.recordInteraction(screen, "autoconnect", if(checked) "ON" else "OFF")
                                    // The autoconnect flag is stored as the string form of the
                                    // boolean, "true" or "false".
                                    DataManager.of(0, requireContext())
                                        .setValue(PrefLiterals.DW_AUTOCONNECT, "$checked")
                                },
                                { navigate(DeviceWideFragmentDirections.actionGlobalToAppwidgets()) }
                            )
                        }
                    }
                }
            }
        }

        return view
    }

    /**
     * The view model records the checked value before any other step, and the branches below read
     * it from there. A non-pro client only gets the view model update and the analytics event.
     */
    private fun onSwitchChecked(checked: Boolean) {
        viewModel.dwVpnSwitchIsChecked = checked
        analyticsManager.recordInteraction(screen, "cta", if(checked) "ON" else "OFF")
        val context = requireContext()
        with(clientVM.client) {
            // Turning the switch on when VpnService.prepare returns an intent, which means consent
            // is still needed, goes through the permission flow. Turning it off, or turning it on
            // with consent already given, calls setVpnOn directly and refreshes only when that
            // call returns true.
            if(isPro) {
                // Request VPN permission
                if (viewModel.dwVpnSwitchIsChecked && VpnService.prepare(context) != null) {
                    CM.PERM_DWVPN.tryIntercept(this@DeviceWideFragment).onFirst { displayed ->
                        // For VPN permission, we depend on activity result code instead
                        { "CM.PERM_DWVPN displayed --> $displayed" }
                    }
                } else {
                    MimicVpnService.setVpnOn(context, viewModel.dwVpnSwitchIsChecked)
                        .takeIf { it }
                        ?.let { MimicVpnService.refreshVpn(context, "vpnToggle") }
                }
            }
        }
    }

    private fun showLocationsList() {
        val context = requireContext()
        // The currently active location id is passed to the locations list.
        val currentId = viewModel.getActiveLocationId(context)
        navigate(DeviceWideFragmentDirections.actionDeviceWideToDwlocations(currentId))
    }

    override fun onNavigationResult(requestCode: String, resultCode: Int, result: Bundle?): Boolean {
        // Only this request code is handled here; returning true consumes it. The VPN is turned on
        // only for resultCode 0 with an int "result" of 1 and a pro client, and any other outcome
        // is consumed without effect.
        if(requestCode=="rc.cm.perm.dw.vpn.dw.vpn.permission") {
            if (resultCode == 0 &&
                result?.getInt("result")==1 &&
                clientVM.client.isPro
            ) {
                context?.let {
                    MimicVpnService.setVpnOn(it, true)
                        .takeIf { on -> on }
                        ?.let { _ -> MimicVpnService.refreshVpn(it, "vpnToggle") }
                }
            }
            return true
        }
        return super.onNavigationResult(requestCode, resultCode, result)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observe global VPN state changes and live-update the main switch
        MimicVpnService.state.observe(viewLifecycleOwner) {
            viewModel.updateSwitch(requireContext())
        }

        val deviceWideVM = retrieveFastestManager(view.context)
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it drops
            // below that state. Null ids are skipped, so only a known fastest location updates the
            // view model.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                deviceWideVM.fastestLocationId.cancellable().collect {id ->
                    id?.let{
                        viewModel.updateForFastest(view, it)
                    }
                }
            }
        }
    }

}
