/*
 * Shows the top tracking sites screen: a collapsing app bar titled from a string resource wraps a
 * full-size column, stacked from the top and centered horizontally, that holds the top-ten
 * carousel.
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
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.ui.R

@Composable
fun TopTenSitesScreen(
    view: View,
    onSiteClick: (msg: String?, id: Long, ascending: Int) -> Unit
) {
    CollapsingAppBarScreen(
        appBarText = stringResource(id = R.string.at_stats_top_tracking_sites),
        view = view
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        )
        {
            // The click callback is passed on unchanged, so the carousel decides when it fires and
            // what message, id and ascending value it reports.
            TopTenSitesCarousel(onSiteClick = onSiteClick)
        }
    }
}
