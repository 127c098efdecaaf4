/*
 * Shows blocked-tracker details for one site and stat record in a Compose screen hosted inside the
 * fragment's layout. createView lets the base fragment build the view and reads urlName and statId
 * from the navigation arguments. It then sets the ComposeView content, which supplies the activity
 * as ViewModel store owner and wraps the screen in ASBTheme.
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
import com.torbelix.android.composables.antitrack.stats.SpecificBlockedTrackersScreen
import com.torbelix.android.core.R
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.ui.theme.ASBTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AMainFragment::class)
@ExperimentalMaterialApi
class SpecificBlockedTrackersFragment : Hilt_SpecificBlockedTrackersFragment() {

    override val screen: TrackedScreen = TrackedScreen.AntiTrackSpecificSiteTracker

    override val currentDestinationId: Int = R.id.nav_anti_track_specific_blocked_trackers

    override val layoutResource: Int = R.layout.fr_specific_blocked_trackers

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val v = super.createView(inflater, container)

        // A missing or null urlName becomes an empty string, while a missing statId arrives as -1
        // from the argument parser's default.
        val urlName = SpecificBlockedTrackersFragmentArgs.fromBundle(requireArguments()).urlName ?: ""
        val statId = SpecificBlockedTrackersFragmentArgs.fromBundle(requireArguments()).statId

        v.findViewById<ComposeView>(R.id.compose_view_specific_blocked_trackers).setContent {

            // This local is never provided, so current returns its default, the host activity. Any
            // ViewModel the screen obtains is therefore scoped to the activity rather than this
            // fragment, and requireActivity gives a non-null value for the !! whenever the
            // fragment is attached.
            val viewModelStoreOwner = compositionLocalOf<ViewModelStoreOwner?> { requireActivity() }
            CompositionLocalProvider(
                LocalViewModelStoreOwner provides viewModelStoreOwner.current!!,
            ) {
                ASBTheme {
                    view?.apply {
                        SpecificBlockedTrackersScreen(this, urlName, statId)
                    }
                }
            }
        }
        return v
    }
}
