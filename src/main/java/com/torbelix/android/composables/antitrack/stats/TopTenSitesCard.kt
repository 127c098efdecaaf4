/*
 * Shows a card listing up to ten sites with the most blocked tracking attempts for a chosen
 * period, with a period pager above the list and a page indicator below it. TopTenSitesCard asks
 * the view model for tracker rows and folds them through getTopTenSites into (domain, count, id)
 * triples. Each triple is drawn as a striped, clickable TopTenSitesItem. The caller owns the
 * PagerState, which the period pager and the indicator share so both follow the same page. A click
 * on a row goes back to the caller with that row's domain and id.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.PagerState
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.antitrack.data.model.TopTrackerView
import com.torbelix.android.antitrack.util.Duration
import com.torbelix.android.fragments.main.antitrack.AtViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackStatisticsType

/**
 * Renders the card for one period. The view model defaults to the one from viewModel() for the
 * current owner, and onSiteClick gets the site name and id from the first and third fields of each
 * triple.
 */
@Composable
@ExperimentalPagerApi
fun TopTenSitesCard(
    period: Duration,
    viewModel: AtViewModel = viewModel(),
    pagerState: PagerState,
    onSiteClick: (siteName: String, siteId: Long) -> Unit
) {
    // This is not wrapped in remember, so the tracker query and the grouping both run again on
    // every recomposition of this card.
    val topTenSites = getTopTenSites(viewModel.getTopTrackers(period))

    Card(
        modifier = Modifier.padding(
            horizontal = dimensionResource(R.dimen.at_stats_top_ten_sites_card_hpadding),
            vertical = dimensionResource(R.dimen.at_stats_top_ten_sites_card_vpadding)
        ),
        shape = RoundedCornerShape(dimensionResource(R.dimen.at_stats_card_shape)),
        backgroundColor = ASBTheme.colors.surface,
        elevation = dimensionResource(R.dimen.at_stats_card_elevation)
    ) {
        // The layout takes 85 percent of the available height and scrolls vertically when the
        // pager, the rows and the indicator don't fit.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.85f)
                .verticalScroll(rememberScrollState())
                .testTag("top_ten_sites_card")
        ) {
            // The three references chain the children from top to bottom: the pager, then the site
            // list below it, then the indicator below the list.
            val (pager, sites, indicator) = createRefs()

            // recordInteraction passes whatever value StatsPagerPeriod hands it to the view model,
            // tagged with the top-sites screen.
            StatsPagerPeriod(
                modifier = Modifier
                    .constrainAs(pager) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                    },
                pagerState = pagerState,
                period = period,
                recordInteraction = { viewModel.recordTopSitesInteraction(TrackedScreen.AntiTrackTopSites, it) }
            )

            Column(
                modifier = Modifier
                    .padding(
                        horizontal = dimensionResource(R.dimen.at_stats_top_ten_sites_items_hpadding),
                        vertical = dimensionResource(R.dimen.at_stats_top_ten_sites_items_vpadding)
                    )
                    .constrainAs(sites) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // Anchoring the list to the pager's bottom keeps the rows from being drawn
                        // under the period header.
                        top.linkTo(pager.bottom)
                    }
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top
            ) {
                // When there are no grouped sites, one placeholder line with the even-row
                // background takes the place of the rows.
                if (topTenSites.isEmpty())
                    Text(
                        text = stringResource(R.string.at_stats_no_sites),
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(ASBTheme.colors.onSurfaceLight)
                            .padding(
                                horizontal = dimensionResource(R.dimen.at_stats_top_ten_sites_card_hpadding),
                                vertical = dimensionResource(R.dimen.at_stats_top_ten_sites_item_vpadding)
                            )
                            .testTag("top_trackers_empty_text"),
                        color = ASBTheme.colors.onSurface,
                        style = antiTrackStatisticsType.h4
                    )
                else
                    topTenSites.forEachIndexed { idx, item ->
                        TopTenSitesItem(
                            index = idx,
                            siteName = item.first,
                            onSiteClick = { onSiteClick(item.first, item.third) },
                            trackingAttempts = item.second
                        )
                    }
            }

            HorizontalPagerIndicator(
                modifier = Modifier
                    .constrainAs(indicator) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(sites.bottom)
                        bottom.linkTo(parent.bottom)
                        // A vertical bias of 1 pushes the indicator to the bottom of the space
                        // between the list and the card edge, so a short list leaves the indicator
                        // at the card bottom rather than centred.
                        linkTo(sites.bottom, parent.bottom, bias = 1F)
                    }
                    .padding(
                        top = dimensionResource(R.dimen.at_stats_pager_indicator_padding_top),
                        bottom = dimensionResource(R.dimen.at_stats_pager_indicator_padding_bottom)
                    ),
                pagerState = pagerState,
                activeColor = ASBTheme.colors.onSurface,
                inactiveColor = ASBTheme.colors.onSurfaceDisabled
            )
        }
    }
}

/**
 * Draws one ranked row. index is zero-based, so index 0 shows rank 1 and, being even, gets the
 * light background, while index 1 shows rank 2 on the plain surface colour.
 */
@Composable
fun TopTenSitesItem(
    index: Int,
    siteName: String,
    onSiteClick: () -> Unit,
    trackingAttempts: Int
) {
    // clickable comes before padding in the chain, so the whole row, padding included, responds to
    // taps.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (index % 2 == 0)
                    ASBTheme.colors.onSurfaceLight
                else
                    ASBTheme.colors.surface
            )
            .clickable(onClick = onSiteClick)
            .padding(
                horizontal = dimensionResource(R.dimen.at_stats_top_ten_sites_card_hpadding),
                vertical = dimensionResource(R.dimen.at_stats_top_ten_sites_item_vpadding)
            )
            .testTag("top_sites_row_$index")
    ) {
        val (place, name, attempts) = createRefs()

        Text(
            modifier = Modifier
                .constrainAs(place) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .padding(start = dimensionResource(R.dimen.at_stats_top_ten_sites_card_hpadding)),
            text = (index + 1).toString(),
            color = ASBTheme.colors.onSurfaceSecondary,
            style = antiTrackStatisticsType.h3
        )

        Text(
            modifier = Modifier
                .padding(start = dimensionResource(R.dimen.at_stats_top_ten_sites_card_hpadding))
                .constrainAs(name) {
                    start.linkTo(place.end)
                    end.linkTo(attempts.start)
                    top.linkTo(place.top)
                    bottom.linkTo(place.bottom)
                    // fillToConstraints gives the name exactly the width between the rank and the
                    // count, so a long domain is cut to one line with an ellipsis instead of
                    // pushing the count off the row.
                    width = Dimension.fillToConstraints
                },
            text = siteName,
            color = ASBTheme.colors.onSurface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = antiTrackStatisticsType.h5
        )

        // The icons and count are centred on the same vertical span as the rank number.
        Row(
            modifier = Modifier
                .constrainAs(attempts) {
                    end.linkTo(parent.end)
                    top.linkTo(place.top)
                    bottom.linkTo(place.bottom)
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null contentDescription both icons are treated as decorative and skipped by
            // accessibility services.
            Icon(
                painter = painterResource(R.drawable.ic_site_blocked),
                modifier = Modifier
                    .padding(end = dimensionResource(R.dimen.at_stats_icon_padding))
                    .testTag("top_site_blocked_icon"),
                tint = ASBTheme.colors.onSurface,
                contentDescription = null
            )
            Text(
                modifier = Modifier
                    .padding(end = dimensionResource(R.dimen.at_stats_top_ten_sites_card_hpadding)),
                text = "$trackingAttempts",
                color = ASBTheme.colors.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = antiTrackStatisticsType.h2
            )
            Icon(
                painter = painterResource(com.torbelix.android.utils.R.drawable.ic_chevron_right),
                tint = ASBTheme.colors.onSurfaceSecondary,
                contentDescription = null
            )
        }
    }
}

/**
 * Sums the blocked counts of consecutive entries sharing a domain and returns at most ten
 * (domain, blocked count, id) triples, sorted by blocked count in descending order.
 */
fun getTopTenSites(sortedTrackerEntityList: List<TopTrackerView>): List<Triple<String, Int, Long>> {
    // This early return is needed because first() below would throw on an empty list.
    if (sortedTrackerEntityList.isEmpty())
        return emptyList()

    val topTenSites = mutableListOf<Triple<String, Int, Long>>()

    // These variables describe the run in progress: its domain, the id of its first row and its
    // running total.
    var currentSite = sortedTrackerEntityList.first().domain

    var currentId = sortedTrackerEntityList.first().id

    // count starts at 0 because the first row always matches currentSite and adds its own
    // blockedCount inside the loop.
    var count = 0

    // idx is the zero-based number of the open run and rises only when a new domain begins.
    var idx = 0
    // Only adjacent rows with the same domain are merged. Domains [a, a, b] with counts [2, 3, 4]
    // give (a, 5) then (b, 4), while a domain that reappears after a different one becomes a
    // separate entry.
    sortedTrackerEntityList.forEachIndexed { position, tracker ->
        if (idx == 9 && tracker.domain != currentSite) {
            // When the tenth run (idx 9) is open and an eleventh domain appears, the tenth run is
            // closed and the remaining rows are ignored, which caps the result at ten entries.
            topTenSites += Triple(currentSite, count, currentId)
            // Because forEachIndexed is inline, this return leaves getTopTenSites itself, not just
            // the current lambda call.
            return topTenSites.sortedByDescending { it.second }
        } else {
            if (tracker.domain == currentSite) {
                // For the same domain, the count is added to the open run, whose id stays the one
                // from its first row.
                count += tracker.blockedCount
            } else {
                // A new domain closes the previous run with its total and opens a new run seeded
                // with this row's count and id.
                topTenSites += Triple(currentSite, count, currentId)
                count = tracker.blockedCount
                currentSite = tracker.domain
                currentId = tracker.id
                idx += 1
            }
        }

        // A domain change never closes the last run, so it is appended once the final row has been
        // counted; for a one-row list this is the only append.
        if (position == sortedTrackerEntityList.lastIndex)
            topTenSites += Triple(currentSite, count, currentId)
    }

    // sortedByDescending is stable, so sites with equal totals keep the order in which their runs
    // appeared.
    return topTenSites.sortedByDescending { it.second }
}
