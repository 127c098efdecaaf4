/*
 * Shows the privacy statistics Compose screen inside a fragment layout, with an activity-scoped
 * view model shared between the fragment and the composable. onViewCreated reads the required zone
 * id from the arguments and stores it on that view model. createView inflates the layout through
 * super and then sets the ComposeView content. The screen's callback turns the proposed duration
 * into hours and navigates to the time-period destination with the zone id and that hour count.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.privacystatistics.PrivacyStatisticsScreen
import com.torbelix.android.core.R
import com.torbelix.android.privacystatistics.PrivacyStatisticsRepository
import com.torbelix.android.privacystatistics.PrivacyStatisticsViewModel
import com.torbelix.android.ui.theme.ASBTheme
import dagger.hilt.android.AndroidEntryPoint

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@AndroidEntryPoint(AMainFragment::class)
class PrivacyStatisticsFragment : Hilt_PrivacyStatisticsFragment() {

    override val currentDestinationId: Int get() = R.id.nav_privacystatistics
    override val layoutResource: Int get() = R.layout.fr_privacystatistics
    override val screen: TrackedScreen = TrackedScreen.PrivacyStatistics

    /**
     * Because this is scoped to the activity, the composable and this fragment share one instance,
     * so the zoneId set in onViewCreated is the one the screen sees.
     */
    private val privacyStatsVM: PrivacyStatisticsViewModel by activityViewModels()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)
        view.findViewById<ComposeView>(R.id.compose_view_privacy_statistics).setContent {
            // Providing the activity as store owner makes view models looked up inside the
            // composition resolve at activity scope, matching privacyStatsVM.
            CompositionLocalProvider(LocalViewModelStoreOwner provides requireActivity()) {
                ASBTheme {
                    // The fragment's current view, not the one inflated above
                    this@PrivacyStatisticsFragment.view?.let {
                        PrivacyStatisticsScreen(it, privacyStatsVM) {
                            onTimePeriod()
                        }
                    }
                }
            }
        }

        return view
    }

    private fun onTimePeriod() {
        // Hours for the chosen period: PAST_DAY gives 24, PAST_WEEK gives 168, and every other
        // duration falls back to 720, which is 30 days.
        val timePeriod = when (privacyStatsVM.proposedDuration) {
            PrivacyStatisticsRepository.Duration.PAST_DAY -> 24
            PrivacyStatisticsRepository.Duration.PAST_WEEK -> 24 * 7
            else -> 24 * 30
        }
        // Sends the shared zoneId with the hour count, so a proposed week navigates with 168.
        navigate(
            PrivacyStatisticsFragmentDirections.actionPrivacyStatisticsToTimePeriod(
                privacyStatsVM.zoneId,
                timePeriod
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // fromBundle throws IllegalArgumentException when zone_id is absent, so this fragment must
        // always be opened with that argument.
        val args = PrivacyStatisticsFragmentArgs.fromBundle(requireArguments())
        privacyStatsVM.zoneId = args.zoneId
    }

}
