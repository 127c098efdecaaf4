/*
 * Hosts the about and licenses Compose screen inside the fragment's inflated layout. createView
 * inflates the layout through super, finds the ComposeView and gives it themed AboutScreen
 * content, which reads the activity-scoped license flow. When the user picks a route, the callback
 * logs the optional analytics event and asks zoneViewModel for a new tab. It then waits for the
 * first emitted tab while the view is started and navigates to the browser with that tab's id.
 */
package com.torbelix.android.fragments.main.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.globalsettings.about.AboutScreen
import com.torbelix.android.core.R
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.repo.main.ZoneRepository
import com.torbelix.android.ui.theme.ASBTheme

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Global Settings screen to display the about page and the licenses.
 */
@ExperimentalMaterialApi
@AndroidEntryPoint(AMainFragment::class)
class AboutFragment : Hilt_AboutFragment() {
    /**
     * Scoped to the activity, so the license state outlives this fragment's view and is shared
     * with other fragments of the same activity.
     */
    private val aboutViewModel by activityViewModels<AboutViewModel>()
    
    @Inject
    lateinit var zoneRepository: ZoneRepository

    override val screen: TrackedScreen
        get() = TrackedScreen.AboutBrowser

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val rootView = super.createView(inflater, container)
        val composeView = rootView.findViewById<ComposeView>(R.id.compose_view_about)
        composeView.setContent {
            ASBTheme {
                // The fragment's view stays null until createView returns; while it is null, no
                // screen is composed.
                val displayView = view
                if (displayView != null) {
                    AboutScreen(
                        view = displayView,
                        screen = screen,
                        eventLogger = analyticsManager,
                        licenseStateFlow = aboutViewModel.licenseStateFlow
                    ) { route, analEvent ->
                        if (route == null) return@AboutScreen
                        // The route is required, but the analytics event is optional; a null event
                        // skips logging and still opens the tab.
                        if (analEvent != null) analyticsManager.recordInteraction(screen, analEvent)
                        val sharedFlow = zoneViewModel.createTab(0L, route)
                        // Launched in the view lifecycle scope, so a pending wait is cancelled
                        // when the view is destroyed.
                        viewLifecycleOwner.lifecycleScope.launch {
                            // Collection is suspended while the view is below STARTED, so
                            // navigation never runs while the page is stopped.
                            viewLifecycleOwner.whenStarted {
                                // Only the first emission is used; if it is null, collection ends
                                // without navigating.
                                sharedFlow.take(1).collect { t ->
                                    if (t != null) {
                                        navigate(
                                            AboutFragmentDirections.actionGlobalToBrowser(tab = t.id))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return rootView
    }

    override val layoutResource: Int
        get() = R.layout.fr_about

    override val currentDestinationId: Int
        get() = R.id.nav_about
}
