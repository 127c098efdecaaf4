/*
 * Renders a clickable card that summarises the most-blocked site for three periods: today, the
 * past 30 days and all time. The caller supplies each period's site and its blocked count. A
 * header is always shown. Below it comes either one empty-state message, when the three counts sum
 * to zero, or one TopSitesStatsCardItem for each period whose count is non-zero, always in the
 * order today, month, all time. Tapping anywhere on the card calls onClick.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackStatisticsType

/**
 * A period's site string is shown only next to its own count, so the site passed for a period
 * whose count is zero is never displayed. Because padding comes before clickable in the Card
 * modifier chain, taps on the outer margin fall outside the clickable area and do not call
 * onClick.
 */
@Composable
fun TopSitesStatsCard(
    todayTopSite: String,
    monthlyTopSite: String,
    allTimeTopSite: String,
    todayBlockedNumber: Int,
    monthlyBlockedNumber: Int,
    allTimeBlockedNumber: Int,
    onClick: () -> Unit,
) =
        Card(modifier = Modifier
            .padding(
                start = dimensionResource(R.dimen.at_stats_padding),
                top = dimensionResource(R.dimen.at_stats_top_sites_vpadding),
                end = dimensionResource(R.dimen.at_stats_padding)
            )
            .fillMaxWidth()
            .clickable { onClick() }
            .testTag("at_top_sites_card"),
            shape = RoundedCornerShape(dimensionResource(R.dimen.at_stats_card_shape)),
            backgroundColor = ASBTheme.colors.surface,
            elevation = dimensionResource(R.dimen.at_stats_card_elevation)
        ) {
            Column(verticalArrangement = Arrangement.Top) {
                StatisticsCardHeader(
                    modifier = Modifier.padding(
                        bottom = dimensionResource(R.dimen.at_stats_top_sites_vpadding)
                    ),
                    iconResource = R.drawable.ic_trackers_top_sites,
                    titleResource = stringResource(R.string.at_stats_top_sites_stats_card_title),
                    testTag = "at_top_sites_card_header"
                )
                // The counts are summed rather than checked one by one. For example, 0 + 0 + 5 =
                // 5, so the message is skipped and the branch below shows only the all-time row.
                if (todayBlockedNumber + monthlyBlockedNumber + allTimeBlockedNumber == 0) {
                    Text(
                        modifier = Modifier
                            .padding(
                                start = dimensionResource(R.dimen.at_top_sites_stats_card_item_padding),
                                end = dimensionResource(R.dimen.at_top_sites_stats_card_item_padding),
                                bottom = dimensionResource(R.dimen.at_top_sites_stats_card_item_padding)
                            )
                            .testTag("at_top_sites_empty"),
                        text = stringResource(R.string.at_stats_no_sites),
                        color = ASBTheme.colors.onSurface,
                        style = antiTrackStatisticsType.h4
                    )
                } else {
                    // Each row is guarded on its own, so the card can show one, two or three rows.
                    // The distinct test tags let each row be located separately.
                    if (todayBlockedNumber != 0) {
                        TopSitesStatsCardItem(
                            stringResource(R.string.at_stats_period_today),
                            todayTopSite,
                            todayBlockedNumber,
                        "at_top_sites_today"
                        )
                    }
                    if (monthlyBlockedNumber != 0) {
                        TopSitesStatsCardItem(
                            stringResource(R.string.at_stats_period_30_days),
                            monthlyTopSite,
                            monthlyBlockedNumber,
                            "at_top_sites_past_month"
                        )
                    }
                    if (allTimeBlockedNumber != 0) {
                        TopSitesStatsCardItem(
                            stringResource(R.string.at_stats_period_all_time),
                            allTimeTopSite,
                            allTimeBlockedNumber,
                        "at_top_sites_all_time"
                        )
                    }
                }
            }
        }
