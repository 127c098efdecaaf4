/*
 * Shows the trackers found for one site. It reads the required urlName argument, takes the view
 * built by the parent's createView, and fills its ComposeView with the Compose screen for that URL
 * inside the app theme. View models resolved in that composition are scoped to the host activity,
 * not to the fragment.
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
import com.torbelix.android.composables.antitrack.sitetrackers.AntiTrackSiteTrackersScreen
import com.torbelix.android.core.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.fragments.main.AMainFragment
import dagger.hilt.android.AndroidEntryPoint

@ExperimentalMaterialApi
@AndroidEntryPoint(AMainFragment::class)
class SiteTrackersFragment : Hilt_SiteTrackersFragment() {

    override val layoutResource = R.layout.fr_top_tracking_sites

    override val currentDestinationId = R.id.nav_site_trackers

    override val screen = TrackedScreen.AntiTrackSiteTrackers

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val v = super.createView(inflater, container)
        // Throws IllegalArgumentException here, before any content is set, when urlName is absent
        // or null.
        val url = SiteTrackersFragmentArgs.fromBundle(requireArguments()).urlName
        v.findViewById<ComposeView>(R.id.compose_view_top_tracking_sites)
            .setContent {
                // Nothing provides this freshly created local, so current returns its default, the
                // activity.
                val viewModelStoreOwner = compositionLocalOf<ViewModelStoreOwner> { requireActivity() }.current
                CompositionLocalProvider(LocalViewModelStoreOwner provides viewModelStoreOwner) {
                    ASBTheme {
                        // view is null when the fragment has no view, and then nothing is drawn.
                        view?.let { AntiTrackSiteTrackersScreen(it, url) }
                    }
                }
            }
        return v
    }

}
