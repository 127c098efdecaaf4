/*
 * Shows blocked-tracker statistics for a single site on a collapsing app bar screen. It reads
 * all-time figures from AtViewModel and keeps only the anti-track entries whose antiTrackStatsId
 * equals statId. It then renders a title, a description line and a card that hands the figures to
 * TrackingLevels. Nothing is kept in state here: the model calls run again on each composition.
 */
package com.torbelix.android.composables.antitrack.stats

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.antitrack.util.Duration
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.fragments.main.antitrack.AtViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackStatisticsType

@Composable
fun SpecificBlockedTrackersScreen(
    view: View,
    urlName: String,
    statId: Long,
    model: AtViewModel = viewModel()
) {
    // One Duration.ALL_TIME value feeds both queries, so the fingerprint figure and the tracker
    // entries cover the same span.
    val dates = Duration.ALL_TIME
    // Fingerprint figures are looked up by urlName, while tracker entries are matched by statId
    // further down.
    val fingerprintStats = model.getAntiFingerprintStatisticsByDomain(urlName, dates)
    val antiTrackStats = model.getAntiTrackStatistics(dates)
    // If no entry matches statId, trackers is empty and the card shows 0. Each matching entry is
    // counted, so three entries with the same id give trackersBlocked = 3.
    val trackers = antiTrackStats.filter { it.antiTrackStatsId == statId }

    // The title inserts urlName into a string resource, and capitalize() then upper-cases only its
    // first character.
    CollapsingAppBarScreen(
        view = view,
        appBarText = stringResource(R.string.at_stats_specific_screen_title, urlName).capitalize(),
        appBarWithIcon = true
    ) {
        // Vertical scrolling keeps the card reachable when the content is taller than the screen.
        Column(modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top
        ) {
            val paddingDp = dimensionResource(R.dimen.at_stats_padding)
            Text(
                modifier = Modifier
                    .padding(
                        start = paddingDp,
                        top = dimensionResource(R.dimen.at_stats_padding),
                        end = paddingDp,
                        bottom = dimensionResource(R.dimen.at_stats_specific_tracker_blocked_name_padding_bottom)
                    )
                    .testTag("specific_blocked_trackers_description"),
                text = stringResource(R.string.at_stats_specific_site_blocked, urlName),
                style = antiTrackStatisticsType.h2,
                color = ASBTheme.colors.onBackground
            )

            val shape = RoundedCornerShape(dimensionResource(R.dimen.at_stats_card_shape))

            // The card uses the same horizontal at_stats_padding as the description text, so their
            // edges line up.
            Card(
                modifier = Modifier.padding(
                    horizontal = dimensionResource(R.dimen.at_stats_padding)
                ),
                shape = shape,
                backgroundColor = ASBTheme.colors.surface,
                elevation = dimensionResource(R.dimen.at_stats_card_elevation)
            ) {
                TrackingLevels(
                    fingerprintsBlocked = fingerprintStats,
                    trackersBlocked = trackers.size,
                    categoryToLevelsMap = model.getTrackingLevels(trackers)
                )
            }
        }
    }
}
