/*
 * Shows anti-track statistics by placing a Compose screen inside the view built by the parent
 * fragment class. createView first lets the superclass build the view, then gives its ComposeView
 * content that scopes view models to the hosting activity, applies the app theme and draws the
 * stats screen. Each of the screen's two click callbacks records an analytics interaction under
 * this fragment's screen and then navigates to a detail destination.
 */
package com.torbelix.android.fragments.main.antitrack.stats

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.antitrack.stats.AntiTrackStatsScreen
import com.torbelix.android.core.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.fragments.main.AMainFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Displays anti-track stats.
 */
@ExperimentalMaterialApi
@AndroidEntryPoint(AMainFragment::class)
class AntiTrackStatsFragment : Hilt_AntiTrackStatsFragment() {

    /**
     * Passed as the screen argument of both analytics interactions below.
     */
    override val screen: TrackedScreen = TrackedScreen.AntiTrackStats

    override val currentDestinationId: Int = R.id.nav_anti_track_stats

    override val layoutResource: Int = R.layout.fr_anti_track_stats

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)
        // The view returned by super.createView must contain this ComposeView; if findViewById
        // finds none, setContent is called on null and throws.
        view.findViewById<ComposeView>(R.id.compose_view_antitrack_stats).setContent {
            // Never provided, so reading it yields the hosting activity as the view model store owner
            val viewModelStoreOwner = compositionLocalOf<ViewModelStoreOwner> { requireActivity() }
            // With the activity as store owner, view models requested inside the screen outlive
            // this fragment and can be shared with other screens of the same activity.
            CompositionLocalProvider(LocalViewModelStoreOwner provides viewModelStoreOwner.current) {
                ASBTheme {
                    // Reads the fragment's view when the composition runs, which is after
                    // createView has returned; if it is null then, nothing is drawn.
                    this@AntiTrackStatsFragment.view?.let { mainView ->
                        AntiTrackStatsScreen(
                            mainView,
                            onTrackAndFingerprintsClick = {
                                analyticsManager.recordInteraction(
                                    screen,
                                    "desktop_trackers_fingerprints_blocked",
                                    "at-stats-tfb"
                                )
                                navigate(AntiTrackStatsFragmentDirections.actionAntiTrackStatsToBlockedTrackers())
                            },
                            onTopSitesClick = {
                                analyticsManager.recordInteraction(
                                    screen,
                                    "desktop_topsites_tracking_you",
                                    "at-stats-tstt"
                                )
                                navigate(AntiTrackStatsFragmentDirections.actionAntiTrackStatsToTopTrackingSites())
                            },
                        )
                    }
                }
            }
        }
        return view
    }


}
