/*
 * Draws the header row of a statistics pager: a left chevron, a title naming the period and a
 * right chevron, placed with ConstraintLayout. Both chevrons move the shared PagerState one page
 * with an animated scroll, launched in a coroutine scope remembered by this composable. Each
 * chevron is made invisible through alpha at its end of the pager, and its click handler checks
 * the page again before scrolling. The right chevron also passes the current page to
 * recordInteraction before scrolling.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.torbelix.android.antitrack.util.Duration
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackStatisticsType
import kotlinx.coroutines.launch

@ExperimentalPagerApi
@Composable
fun StatsPagerPeriod(modifier: Modifier, pagerState: PagerState, period: Duration, recordInteraction: (Int) -> Unit) {
	ConstraintLayout(modifier = modifier.fillMaxWidth()) {
		val coroutineScope = rememberCoroutineScope()
		// The title is placed against both chevrons, so their references must exist before any
		// constraints are declared.
		val (chevronLeft, chevronRight, title) = createRefs()

		IconButton(
			modifier = Modifier
				.alpha(if (pagerState.currentPage == 0) 0f else 1f)
				.constrainAs(chevronLeft) { top.linkTo(parent.top);start.linkTo(parent.start) }
				.padding(
					start = dimensionResource(id = R.dimen.at_stats_pager_period_top_hpadding),
					top = dimensionResource(id = R.dimen.at_stats_pager_period_top_padding)
				),
			onClick = {
				coroutineScope.launch {
					// The page check stops a wrap from page 0 to the last page; from page 1 the
					// target is 0.mod(pageCount), which is 0.
					if (pagerState.currentPage != 0) pagerState.animateScrollToPage((pagerState.currentPage - 1).mod(pagerState.pageCount))
				}
			}
		) {
			Icon(imageVector = Icons.Default.ChevronLeft, contentDescription = null)
		}

		Text(
			modifier = Modifier
				.constrainAs(title) {
					// The title fills the width between the chevrons and is centred vertically on
					// the left chevron; the right chevron uses the same vertical links, so all
					// three share one row.
					start.linkTo(chevronLeft.end);end.linkTo(chevronRight.start);top.linkTo(chevronLeft.top);bottom.linkTo(chevronLeft.bottom)
					width = Dimension.fillToConstraints
				}
				.padding(top = dimensionResource(id = R.dimen.at_stats_pager_period_top_padding))
				.testTag("at_stats_pager_period_title"),
			text = when (period) {
				// Any period other than these two shows the all-time label.
				Duration.PAST_DAY -> stringResource(id = R.string.at_stats_period_today)
				Duration.PAST_MONTH -> stringResource(id = R.string.at_stats_period_30_days)
				else -> stringResource(id = R.string.at_stats_period_all_time)
			},
			color = ASBTheme.colors.onSurface,
			style = antiTrackStatisticsType.h1
		)

		IconButton(
			modifier = Modifier
				.alpha(if (pagerState.currentPage == pagerState.pageCount - 1) 0f else 1f)
				.constrainAs(chevronRight) { top.linkTo(chevronLeft.top);bottom.linkTo(chevronLeft.bottom);end.linkTo(parent.end) }
				.padding(
					top = dimensionResource(id = R.dimen.at_stats_pager_period_top_padding),
					end = dimensionResource(R.dimen.at_stats_pager_period_top_hpadding)
				),
			onClick = {
				coroutineScope.launch {
					// Called before the scroll starts, so it gets the page being left; from page 0
					// it gets 0.
					recordInteraction(pagerState.currentPage)
					// Scrolling forward stops once the current page is 2.
					if (pagerState.currentPage != 2) pagerState.animateScrollToPage((pagerState.currentPage + 1).mod(pagerState.pageCount))
				}
			}
		) {
			Icon(imageVector = Icons.Default.ChevronRight, contentDescription = null)
		}
	}
}
