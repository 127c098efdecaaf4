/*
 * Hosts the Compose history list for zone 1 inside a view inflated by the superclass, after
 * optionally asking the shared sync view model to refresh history. The themed content wires three
 * user actions: erasing a site's data through a background job, opening an entry in the main
 * content area, and clearing the zone's history. Each action is logged through analyticsManager
 * against this screen's tracked identifier.
 */
package com.torbelix.android.fragments.main.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.google.android.material.snackbar.Snackbar
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.history.HistoryScreen
import com.torbelix.android.core.R
import com.torbelix.android.foreground.MainContentViewModel
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.logic.TentaAttendant
import com.torbelix.android.repo.main.SyncViewModel
import com.torbelix.android.sync.repo.SyncDataTypes
import com.torbelix.android.ui.theme.ASBTheme
import dagger.hilt.android.AndroidEntryPoint

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@AndroidEntryPoint(AMainFragment::class)
class HistoryFragment : Hilt_HistoryFragment() {

    //Zone fragment API
    override val currentDestinationId: Int = R.id.nav_history
    override val layoutResource: Int = R.layout.fr_zone_history
    override val screen = TrackedScreen.HistoryList

    /**
     * Activity-scoped, so this instance is shared with other fragments of the same activity and
     * outlives this fragment's view.
     */
    private val mainContentViewModel: MainContentViewModel by activityViewModels()
    private val syncViewModel: SyncViewModel by activityViewModels()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)
        // The zone is fixed at 1 for both the sync check and deleteAll; with a default target zone
        // of 2, for example, no sync is requested.
        val zoneId = 1L

        // initial data sync
        val targetZone = syncViewModel.defaultSyncTargetZoneId
        // An update is scheduled only when this zone is the default sync target and the default
        // profile exists with history enabled. Otherwise no sync is requested.
        if (targetZone == zoneId) {
            val profile = syncViewModel.defaultSyncProfile
            if (profile != null && profile.isEnabled(SyncDataTypes.HISTORY)) {
                // Runs on every createView, so each recreation of the view can schedule another
                // update.
                syncViewModel.scheduleUpdate(zoneId, SyncDataTypes.HISTORY)
            }
        }

        view.findViewById<ComposeView>(R.id.compose_view_zone_history_screen).apply {
            setContent {
                ASBTheme {
                    // Nothing is rendered if the fragment's view is null when composition runs;
                    // otherwise the fragment's root view is handed to HistoryScreen.
                    this@HistoryFragment.view?.let {
                        // nukeSite passes the entry URL under the key TA.Domain to the NUKE_DOMAIN
                        // job and shows a snackbar; openInNewTab selects preset 1, proposes the
                        // URL for content id 1 and pops back to nav_main, throwing if the entry's
                        // URL is null; deleteAll clears zone 1's history.
                        HistoryScreen(it,
                                zoneViewModel = zoneViewModel,
                                nukeSite = { h ->
                                    analyticsManager.recordInteraction(screen, "nuke_site")
                                    val bundle = Bundle()
                                    bundle.putString("TA.Domain", h.url)
                                    TentaAttendant.execute(requireContext(), TentaAttendant.Job.NUKE_DOMAIN, bundle)
                                    Snackbar.make(requireView(), com.torbelix.android.ui.R.string.snack_zone_nuke_domain_done, Snackbar.LENGTH_LONG).show()
                                    analyticsManager.recordInteraction(screen, "open_item", "item-history")
                                },
                                openInNewTab = { h ->
                                    analyticsManager.recordInteraction(screen, "open_item", "option-open")
                                    modeAwareViewModel.selectedPresetId = 1
                                    mainContentViewModel.proposeContent(1L, h.url!!)
                                    popBackStack(R.id.nav_main, false)
                                    analyticsManager.recordInteraction(screen, "open_item", "item-history")
                                },
                                deleteAll = {
                                    analyticsManager.recordInteraction(screen, "delete_all")
                                    zoneViewModel.clearZoneHistory(zoneId)
                                }
                        )
                    }
                }
            }
        }
        return view
    }
}
