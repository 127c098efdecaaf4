/*
 * Shows what anti-tracking blocked: inside a collapsing app bar, a full-size column hosts the
 * blocked-trackers carousel. The carousel pulls its counts, tracker lists and categories from the
 * view model through lambdas, and reports interactions back to it tagged with the given screen.
 */
package com.torbelix.android.composables.antitrack.stats

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.fragments.main.antitrack.AtViewModel
import com.torbelix.android.ui.R

@Composable
fun TrackersBlockedScreen(
    view: View,
    model: AtViewModel = viewModel(),
    screen: TrackedScreen
) {

    CollapsingAppBarScreen(
        appBarText = stringResource(id = R.string.at_stats_what_was_blocked),
        view = view
    )
    {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        )
        {
            // Each lambda calls the view model only when the carousel invokes it. The first two
            // need a non-null argument because of !!, and the interaction lambda pairs the screen
            // with the index the carousel supplies.
            BlockedTrackersCarousel(
                fingerprintsBlocked = { model.getAntiFingerprintStatisticsCount(it!!) },
                trackerEntityList = { model.getAntiTrackStatistics(it!!) },
                trackingCategories = model::getTrackingLevels,
                recordInteraction = { index: Int -> model.recordBlockedSitesInteraction(screen, index) }
            )
        }
    }
}
