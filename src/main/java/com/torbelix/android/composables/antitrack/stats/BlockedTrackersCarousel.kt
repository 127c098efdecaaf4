/*
 * Shows blocked-tracker statistics as a three-page horizontal pager, one page per time window.
 * Each page fetches its trackers and fingerprint count through the caller's lambdas, groups the
 * trackers by category and level, and passes the results and the shared pager state to
 * TrackingLevelsByPeriodCard.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.compose.runtime.Composable
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.torbelix.android.antitrack.data.entity.TrackerEntity
import com.torbelix.android.antitrack.util.Duration
import com.torbelix.android.antitrack.util.TrackingCategory
import com.torbelix.android.antitrack.util.TrackingLevel

@OptIn(ExperimentalPagerApi::class)
@Composable
fun BlockedTrackersCarousel(
    fingerprintsBlocked: (Duration?) -> Long,
    trackerEntityList: (Duration?) -> List<TrackerEntity>,
    trackingCategories: (List<TrackerEntity>) -> Map<TrackingCategory, Map<TrackingLevel, Int>>,
    recordInteraction: (Int) -> Unit
) {
    val pagerState = rememberPagerState()

    HorizontalPager(count = 3, state = pagerState) { page ->
        val selectedDuration = when (page) {
            // Page 0 maps to the past day and 1 to the past month, while page 2, the only other
            // index a count of 3 allows, falls to all time.
            0 -> Duration.PAST_DAY
            1 -> Duration.PAST_MONTH
            else -> Duration.ALL_TIME
        }
        // Fetched once so the same list gives both the tracker count and the category grouping.
        val trackers = trackerEntityList(selectedDuration)
        TrackingLevelsByPeriodCard(
            selectedDuration,
            pagerState,
            fingerprintsBlocked(selectedDuration),
            trackers.size,
            trackingCategories(trackers),
            { recordInteraction(it) }
        )
    }
}
