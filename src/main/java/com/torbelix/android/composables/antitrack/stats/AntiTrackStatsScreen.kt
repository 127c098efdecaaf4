/*
 * Builds a scrollable anti-tracking statistics screen under a collapsing app bar, with data read
 * from the view model for three periods: past day, past month and all time. Each period's tracker
 * list is summed and added to that period's fingerprint count to feed the first card. The first
 * entry of each list supplies the domain and count for the second card, and both cards hand clicks
 * to caller-supplied callbacks.
 */
package com.torbelix.android.composables.antitrack.stats

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.antitrack.data.model.TopTrackerView
import com.torbelix.android.antitrack.util.Duration
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.fragments.main.antitrack.AtViewModel
import com.torbelix.android.ui.R

/**
 * The view is only passed on to CollapsingAppBarScreen, and the view model defaults to the one the
 * viewModel() helper resolves.
 */
@Composable
fun AntiTrackStatsScreen(
    view: View,
    viewModel: AtViewModel = viewModel(),
    onTrackAndFingerprintsClick: () -> Unit,
    onTopSitesClick: () -> Unit
) {
    // These counts and lists are fetched directly during composition, since nothing in this
    // function caches them.
    val todayFingerprintCount =
        viewModel.getAntiFingerprintStatisticsCount(Duration.PAST_DAY)
    val pastMonthFingerprintCount =
        viewModel.getAntiFingerprintStatisticsCount(Duration.PAST_MONTH)
    val allTimeFingerprintCount =
        viewModel.getAntiFingerprintStatisticsCount(Duration.ALL_TIME)

    val todayTrackers: List<TopTrackerView> =
        viewModel.getTopTrackers(Duration.PAST_DAY)
    val pastMonthTrackers: List<TopTrackerView> =
        viewModel.getTopTrackers(Duration.PAST_MONTH)
    val allTimeTrackers: List<TopTrackerView> =
        viewModel.getTopTrackers(Duration.ALL_TIME)

    // An empty list falls back to an empty domain with zero blocked, and a list starting with
    // a.com at 12 gives ("a.com", 12).
    val todayTopSite = todayTrackers.firstOrNull()?.let { Pair(it.domain, it.blockedCount) } ?: Pair("", 0)
    val pastMonthTopSite = pastMonthTrackers.firstOrNull()?.let { Pair(it.domain, it.blockedCount) } ?: Pair("", 0)
    val allTimeTopSite = allTimeTrackers.firstOrNull()?.let { Pair(it.domain, it.blockedCount) } ?: Pair("", 0)

    CollapsingAppBarScreen(
        view = view,
        appBarText = stringResource(id = R.string.at_stats)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top
        ) {
            // Each bar combines blocked tracker requests with blocked fingerprinting attempts.
            TrackersAndFingerprintsStatsCard(
                blockedToday = run {
                    // Sums blockedCount over every tracker in the list, so trackers at 12 and 5
                    // plus 3 fingerprints give 20, and an empty list leaves just the fingerprint
                    // count.
                    var sum = 0
                    todayTrackers.forEach { t -> sum += t.blockedCount }
                    todayFingerprintCount + sum
                },
                blockedMonthly = run {
                    var sum = 0
                    pastMonthTrackers.forEach { t -> sum += t.blockedCount }
                    sum + pastMonthFingerprintCount
                },
                blockedAllTime = run {
                    var sum = 0
                    allTimeTrackers.forEach { t -> sum += t.blockedCount }
                    allTimeFingerprintCount + sum
                },
                onClick = onTrackAndFingerprintsClick
            )
            // Each pair is split so its domain and its blocked count go to separate parameters.
            TopSitesStatsCard(
                todayTopSite = todayTopSite.first,
                monthlyTopSite = pastMonthTopSite.first,
                allTimeTopSite = allTimeTopSite.first,
                todayBlockedNumber = todayTopSite.second,
                monthlyBlockedNumber = pastMonthTopSite.second,
                allTimeBlockedNumber = allTimeTopSite.second,
                onClick = onTopSitesClick
            )
        }
    }
}
