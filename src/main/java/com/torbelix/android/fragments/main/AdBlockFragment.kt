/*
 * Hosts the ad-block screen. When the view is created, it reads the zone id from the navigation
 * arguments and looks up that zone's model. It passes the preset name to the fragment-scoped view
 * model, then fills the Compose view with AdBlockScreen. The screen's callbacks either hand a help
 * link to the activity-scoped content view model and return to nav_main, or open the whitelist.
 * createView therefore needs a zoneId argument that matches a known zone.
 */
package com.torbelix.android.fragments.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.adblock.AdBlockScreen
import com.torbelix.android.core.R
import com.torbelix.android.foreground.MainContentViewModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.ui.theme.ASBTheme
import dagger.hilt.android.AndroidEntryPoint

@OptIn(ExperimentalAnimationApi::class, ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
@AndroidEntryPoint(AMainFragment::class)
class AdBlockFragment : Hilt_AdBlockFragment() {
    /**
     * Assigned in createView and null until the view is first built.
     */
    private var zoneModel: ZoneModel? = null
    override val screen: TrackedScreen = TrackedScreen.AdBlock
    private val adBlockViewModel: AdBlockViewModel by viewModels()
    /**
     * Activity-scoped, so content proposed here lives in the same instance that other fragments of
     * this activity get.
     */
    private val mainContentViewModel: MainContentViewModel by activityViewModels()
    override val layoutResource: Int = R.layout.fr_adblock
    override val currentDestinationId: Int = R.id.nav_adblock

    private fun onLearnMore() {
        mainContentViewModel.proposeContent(0L, "https://support.browser.example/article/Secure-Browser-FAQ")
        popBackStack(R.id.nav_main, false)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val v = super.createView(inflater, container)
        val args = AdBlockFragmentArgs.fromBundle(requireArguments())
        // The !! throws NullPointerException when no zone matches the id, so the screen is never
        // composed for an unknown zone.
        zoneModel = zoneViewModel.getZoneModel(args.zoneId)!!
        // The ?. chain passes null when the preset is missing.
        adBlockViewModel.setZoneName(zoneModel?.preset?.presetName)
        v.findViewById<ComposeView>(R.id.compose_view_adblock).setContent {
            ASBTheme {
                AdBlockScreen(
                    requireView(),
                    onLearnMore = this::onLearnMore
                ) {
                    // The trailing lambda is the screen's remaining callback, which navigates to
                    // the whitelist.
                    navigate(AdBlockFragmentDirections.actionAdblockToWhitelist())
                }
            }
        }
        return v
    }
}
