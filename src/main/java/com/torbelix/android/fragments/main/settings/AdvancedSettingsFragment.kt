/*
 * Hosts the advanced-settings Compose screen inside the fragment's inflated layout and connects
 * its callbacks to navigation and preference toggles. createView copies the zone id from the
 * navigation arguments into AdvancedSettingsViewModel before building the content, and the
 * callbacks later read zoneId and dnsId back from it. Each toggle reads a boolean preference
 * through PrefPropsViewModel, flips it, writes it back and records an analytics interaction as ON
 * or OFF. DNS selection opens a selector tagged with DNS_SELECTION, and onNavigationResult matches
 * that code to store the chosen id.
 */
package com.torbelix.android.fragments.main.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.globalsettings.AdvancedSettingScreen
import com.torbelix.android.core.R
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.feature.UpgradeManager
import com.torbelix.android.repo.main.models.ZoneSecurityPreset
import com.torbelix.android.repo.props.PrefPropsViewModel
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.ActivityUtils
import com.torbelix.android.fragments.main.AMainFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AMainFragment::class)
@ExperimentalMaterialApi
@ExperimentalFoundationApi
class AdvancedSettingsFragment : Hilt_AdvancedSettingsFragment() {

    /*
     ****************************************************************
     * Members
     ****************************************************************
     */
    private val layoutRes = R.layout.fr_advanced_settings

    /**
     * [TrackedScreen] enum representing this fragment
     */
    override val screen: TrackedScreen = TrackedScreen.AdvancedSettings

    /**
     * Navigation Controller destination ID
     */
    private val navDestinationId: Int = R.id.nav_advanced_settings

    override val currentDestinationId: Int
        get() = navDestinationId

    override val layoutResource: Int
        get() = layoutRes

    private val viewModel by viewModels<AdvancedSettingsViewModel>()
    private val prefPropsViewModel by viewModels<PrefPropsViewModel>()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {

        // The zone id has to be on the view model before the content is set, because the masking
        // key and the DNS result check both read it.
        val args = AdvancedSettingsFragmentArgs.fromBundle(requireArguments())
        viewModel.zoneId = args.zoneId

        return super.createView(inflater, container)
            .apply {
                findViewById<ComposeView>(R.id.compose_view_advanced_settings).setContent {

                    ASBTheme {
                        AdvancedSettingScreen(
                            view = requireView(),
                            isPro = clientVM.client.isPro,
                            onDns = { navigateToDns() },
                            onCustomDns = { onCustomDns() },
                            onPreventScreenshot = { onPreventScreenshot() },
                            onDownloadWithoutAsking = { onDownloadWithoutAsking() },
                        )
                    }
                }
            }
    }

    override fun onNavigationResult(requestCode: String, resultCode: Int, result: Bundle?): Boolean {
        // A result carrying DNS_SELECTION returns true even when nothing is stored, so it is never
        // passed on to super; any other request code goes to the parent.
        if (DNS_SELECTION == requestCode) {
            // Store the selected DNS only when a zone is set
            if (resultCode == 0 && result != null && viewModel.zoneId != -1L) {
                // Bundle.getLong returns 0 when "dnsId" is missing, so an empty bundle stores 0
                // instead of failing.
                val id = result.getLong("dnsId")
                prefPropsViewModel.set(PrefLiterals.DNS_ID, id)
            }
            return true
        }
        return super.onNavigationResult(requestCode, resultCode, result)
    }

    /*
     ****************************************************************
     * Utils
     ****************************************************************
     */

    private fun navigateToDns() {
        // When dnsId is null the tap does nothing.
        viewModel.dnsId?.let {
            navigate(
                AdvancedSettingsFragmentDirections.actionGlobalToDnsselector(
                    it,
                    DNS_SELECTION
                )
            )
        }
    }

    private fun onDownloadWithoutAsking() {
        // The default of false means an unset preference is treated as OFF, so the first tap
        // stores true and records "ON".
        val current = prefPropsViewModel.getBool(PrefLiterals.DOWNLOAD_WITHOUT_ASKING, false)!!
        val updated = !current
        prefPropsViewModel.set(PrefLiterals.DOWNLOAD_WITHOUT_ASKING, updated)
        analyticsManager.recordInteraction(
            screen,
            "automatic_download",
            if (updated) "ON" else "OFF"
        )
    }

    private fun onPreventScreenshot() {
        // Only the zone whose id equals the SECURE preset's id reacts to this toggle; for any
        // other zone the tap does nothing.
        if (viewModel.zoneId == ZoneSecurityPreset.SECURE.id.toLong()) {
            // The key is built per zone by getKey, so each zone keeps its own masking switch.
            val current = prefPropsViewModel.getBool(
                viewModel.getKey(PrefLiterals.ZONE_MASK_CONTENT_SWITCH, viewModel.zoneId),
                viewModel.zoneId == ZoneSecurityPreset.SECURE_PRIVATE.id.toLong()
            )!!
            val updated = !current
            // Masking is applied to the activity window first, then the new value is persisted
            // under the same per-zone key.
            ActivityUtils.toggleWindowMasking(requireActivity(), updated)
            prefPropsViewModel.set(
                viewModel.getKey(PrefLiterals.ZONE_MASK_CONTENT_SWITCH, viewModel.zoneId),
                updated
            )
            analyticsManager.recordInteraction(
                screen,
                "masking",
                if (updated) "ON" else "OFF"
            )
        }
    }

    private fun onCustomDns() {
        // Pro clients open the selector for a result; dnsId!! throws if the view model has no DNS
        // id at that point.
        if (clientVM.client.isPro) {
            startNavigationForResult(
                AdvancedSettingsFragmentDirections.actionGlobalToDnsselector(
                    viewModel.dnsId!!,
                    DNS_SELECTION
                )
            )
        } else {
            // Non-pro clients see the upsell only when UpgradeManager.available is true; otherwise
            // the tap has no effect.
            if (UpgradeManager.available)
                navigate(
                    AdvancedSettingsFragmentDirections.actionGlobalToUpsell(
                        screen.id
                    )
                )
        }
    }

    /*
    ****************************************************************
    * Companion
    ****************************************************************
    */

    companion object {
        /**
         * The same request code is passed to the selector and then checked in onNavigationResult.
         */
        private const val DNS_SELECTION = "rc.zone.settings.dns"
    }
}
