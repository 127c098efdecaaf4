/*
 * Shows three swipeable top-ten cards, one per period, and reports each tapped site with its count
 * and the pager's current page.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.compose.runtime.Composable
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.torbelix.android.antitrack.util.Duration

@OptIn(ExperimentalPagerApi::class)
@Composable
fun TopTenSitesCarousel(
        onSiteClick: (String, Long, Int) -> Unit,
) {
    val state = rememberPagerState()
    HorizontalPager(count = 3, state = state) { current ->
        TopTenSitesCard(
            period = when (current) {
                // Page 0 shows the past day, page 1 the past month, and page 2 all time.
                0 -> Duration.PAST_DAY
                1 -> Duration.PAST_MONTH
                else -> Duration.ALL_TIME
            },
            pagerState = state,
        ) { url, count ->
            onSiteClick(url, count, state.currentPage)
        }
    }
}
