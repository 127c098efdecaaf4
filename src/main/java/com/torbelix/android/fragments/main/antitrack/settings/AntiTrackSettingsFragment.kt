/*
 * Shows the anti-track settings Compose screen inside a fragment whose layout, analytics screen
 * and navigation destination are given by overridden properties. createView takes the view built
 * by the base createView, finds its ComposeView and sets content that makes the activity the
 * view-model owner, applies the app theme and draws the screen.
 */
package com.torbelix.android.fragments.main.antitrack.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.antitrack.settings.AntiTrackSettingsScreen
import com.torbelix.android.core.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.fragments.main.AMainFragment
import dagger.hilt.android.AndroidEntryPoint

@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@AndroidEntryPoint(AMainFragment::class)
class AntiTrackSettingsFragment : Hilt_AntiTrackSettingsFragment() {

    override val layoutResource: Int = R.layout.fr_anti_track_settings
    override val screen = TrackedScreen.AntiTrackSettings
    override val currentDestinationId: Int = R.id.nav_anti_track_settings

    override fun createView(
        inflater: LayoutInflater,
        rootView: ViewGroup?
    ): View {
        return super.createView(inflater, rootView).apply {
            // The layout must contain this id; if the lookup returns null, calling setContent
            // throws.
            findViewById<ComposeView>(R.id.compose_view_antitrack_settings).setContent {
                // View models in the screen are scoped to the host activity
                val viewModelStoreOwner = compositionLocalOf<ViewModelStoreOwner> { requireActivity() }
                // No provider exists for this new local, so current returns its default, the host
                // activity.
                CompositionLocalProvider(LocalViewModelStoreOwner provides viewModelStoreOwner.current) {
                    ASBTheme {
                        // If the fragment's view is null while composing, nothing is drawn.
                        view?.let { AntiTrackSettingsScreen(it) }
                    }
                }
            }
        }
    }
}
