/*
 * Shows the anti-track "what was blocked" screen by letting the base class inflate the layout,
 * then hosting a Compose screen in it. The composable gets the activity as its view model store
 * owner, the app theme, the fragment's root view and the tracked screen value.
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
import com.torbelix.android.composables.antitrack.stats.TrackersBlockedScreen
import com.torbelix.android.core.R
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.ui.theme.ASBTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AMainFragment::class)
@ExperimentalMaterialApi
class BlockedTrackersFragment : Hilt_BlockedTrackersFragment() {
    /**
     * Serves as this fragment's tracked screen and is also passed to the composable.
     */
    override val screen = TrackedScreen.AntiTrackWhatWasBlocked
    override val currentDestinationId: Int
        get() = R.id.nav_anti_track_blocked_trackers

    override val layoutResource: Int
        get() = R.layout.fr_blocked_trackers

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)
        view.findViewById<ComposeView>(R.id.compose_view_blocked_trackers).setContent {
            // Nothing ever provides this local, so current yields this default, the host activity;
            // requireActivity throws if the fragment is detached.
            val local = compositionLocalOf<ViewModelStoreOwner> { requireActivity() }

            // View models created inside are scoped to the activity rather than this fragment.
            CompositionLocalProvider(LocalViewModelStoreOwner provides local.current) {
                ASBTheme {
                    // Here, ComposeView resides in this fragment. So View is not null.
                    this@BlockedTrackersFragment.view?.let { contentView ->
                        TrackersBlockedScreen(view = contentView, screen = screen)
                    }
                }
            }
        }
        return view
    }

}
