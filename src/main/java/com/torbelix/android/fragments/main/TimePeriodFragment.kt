/*
 * Shows a Compose screen for choosing a privacy-statistics time period of 24, 168 or 720 hours.
 * The choice is kept in a view model scoped to the activity. On view creation it reads the
 * navigation arguments, uses a saved duration when it differs from the argument, proposes the
 * matching Duration and builds the hours list with the selected value first. The screen's
 * onTimePeriod callback updates the proposed duration and the list order, then records an
 * analytics interaction. The proposed duration is saved as hours under one bundle key and proposed
 * again in onViewStateRestored, which runs after onViewCreated.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.core.R
import com.torbelix.android.privacystatistics.PrivacyStatisticsRepository.Duration
import com.torbelix.android.privacystatistics.PrivacyStatisticsViewModel
import com.torbelix.android.composables.privacystatistics.TimePeriodScreen
import com.torbelix.android.ui.theme.ASBTheme

import dagger.hilt.android.AndroidEntryPoint

@ExperimentalMaterialApi
@AndroidEntryPoint(AMainFragment::class)
class TimePeriodFragment : Hilt_TimePeriodFragment() {

    private val destinationId = R.id.nav_privacy_statistics_time_period
    private val layoutResourceId = R.layout.fr_timeperiod

    /**
     * Scoped to the activity, so the proposed duration and the hours list outlive this fragment
     * and are shared with other fragments of the same activity.
     */
    private val viewModel: PrivacyStatisticsViewModel by activityViewModels()

    override val screen = TrackedScreen.TimePeriodList

    private fun onTimePeriod(source: Int, hours: Int) {
        // A source of 0 makes the callback do nothing: no duration change, no list reorder, no
        // analytics.
        if (source == 0) return

        viewModel.proposeDuration(
            when(hours) {
                24 -> Duration.PAST_DAY
                168 -> Duration.PAST_WEEK
                else -> Duration.PAST_MONTH
            }
        )

        // Reorders the current list so the tapped value comes first; for example, hours 168 with
        // [720, 24, 168] gives [168, 24, 720].
        viewModel.setDurationToHoursList(buildDurationList(
            hours, viewModel.durationToHoursList.value
        ))

        analyticsManager.recordInteraction(screen, "selected_time_period", when (hours) {
            24 -> "24hours"
            168 -> "7days"
            else -> "30days"
        })
    }

    override val currentDestinationId get() = destinationId

    override val layoutResource get() = layoutResourceId

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)

        view.findViewById<ComposeView>(R.id.compose_view_time_period).apply {
            setContent {
                ASBTheme {
                    // Reads the fragment's view when the composition runs; if that view is null,
                    // TimePeriodScreen is not composed.
                    this@TimePeriodFragment.view?.let { view ->
                        TimePeriodScreen(viewModel, view, ::onTimePeriod)
                    }
                }
            }
        }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves hours rather than the enum, so onViewCreated and onViewStateRestored can map the
        // value back with the same hours-to-Duration rule.
        outState.putInt("Key.TimePeriod.duration", when(viewModel.proposedDuration) {
            Duration.PAST_DAY -> 24
            Duration.PAST_WEEK -> 168
            else -> 720
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = TimePeriodFragmentArgs.fromBundle(requireArguments())
        val zoneId = args.zoneId
        // This is null when there is no saved state, and -1 when the state exists but has no
        // duration key.
        val duration = savedInstanceState?.getInt("Key.TimePeriod.duration", -1)
        val argumentDuration = if (duration != null && args.duration != duration) {
            duration
        } else {
            args.duration
        }
        val durationEnum = when (argumentDuration) {
            24 -> Duration.PAST_DAY
            168 -> Duration.PAST_WEEK
            else -> Duration.PAST_MONTH
        }

        viewModel.proposeDuration(durationEnum)

        val defaultDuration = when(durationEnum) {
            Duration.PAST_DAY -> 24
            Duration.PAST_WEEK -> 168
            else -> 720
        }
        // Option order does not matter here, because buildDurationList sorts everything after the
        // selected value; for example, default 24 gives [24, 168, 720].
        val valueToNavOption = listOf(720, 24, 168)

        viewModel.setDurationToHoursList(buildDurationList(defaultDuration, valueToNavOption))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Runs after onViewCreated, so a saved value other than -1 proposes the duration again;
        // the hours list is not rebuilt here.
        savedInstanceState?.getInt("Key.TimePeriod.duration", -1)?.let { duration ->
            if (duration != -1) {
                viewModel.proposeDuration(when(duration) {
                    24 -> Duration.PAST_DAY
                    168 -> Duration.PAST_WEEK
                    else -> Duration.PAST_MONTH
                })
            }
        }
    }

    // Puts the selected duration first, followed by the remaining ones in ascending order.
    private fun buildDurationList(defaultDuration: Int, valueToNavOption: List<Int>?): ArrayList<Int> {
        // If the default is not in the list, the result is just the other values sorted. A null
        // list gives an empty result. A default that appears more than once is added only once.
        return ArrayList<Int>().apply {
            valueToNavOption?.find { it == defaultDuration }?.let { value ->
                add(value)
            }
            addAll(
                valueToNavOption
                    ?.filter { it != defaultDuration }
                    ?.sorted()
                    ?.toList() ?: listOf()
            )
        }
    }
}
