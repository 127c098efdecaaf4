/*
 * Shows the top tracking sites screen in a ComposeView inside the fragment's layout, wrapped in
 * ASBTheme. When the user picks a site, the callback first records an analytics interaction and
 * then navigates to the specific blocked trackers screen for that url and zone.
 */
package com.torbelix.android.fragments.main.antitrack.stats

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.platform.ComposeView

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.antitrack.stats.TopTenSitesScreen
import com.torbelix.android.core.R
import com.torbelix.android.ui.theme.ASBTheme

import com.torbelix.android.fragments.main.AMainFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AMainFragment::class)
@ExperimentalMaterialApi
class TopTrackingSitesFragment : Hilt_TopTrackingSitesFragment() {
    /**
     * screen is also the value passed as the first argument to recordInteraction below.
     */
    override val screen = TrackedScreen.AntiTrackTopSites
    override val layoutResource = R.layout.fr_top_tracking_sites
    override val currentDestinationId = R.id.nav_top_tracking_sites

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View = super.createView(inflater, container).apply {
        findViewById<ComposeView>(R.id.compose_view_top_tracking_sites).apply {
            setContent {
                ASBTheme {
                    // The label joins a period word and the url: timelineOption 1 with url
                    // example.com gives arrow-tts-30day-example.com, and any value other than 0 or
                    // 1 becomes alltime. If the fragment has no view when this composes, nothing
                    // is shown.
                    view?.let { fragmentView ->
                        TopTenSitesScreen(fragmentView) { url, zoneId, timelineOption ->
                            analyticsManager.recordInteraction(screen, "desktop_reportcard_sitetracker", "arrow-tts-${when(timelineOption) {
                                0 -> "today"
                                1 -> "30day"
                                else -> "alltime"
                            }}-$url")

                            // Recording comes first, so the interaction is logged before
                            // navigation is attempted.
                            navigate(
                                TopTrackingSitesFragmentDirections.actionTopSitesToSpecificBlockedTrackers(
                                    url,
                                    zoneId
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
