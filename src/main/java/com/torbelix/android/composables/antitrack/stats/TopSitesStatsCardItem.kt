/*
 * Draws one entry of a top-sites statistics card: a period label, then a shaded row showing a site
 * name, a blocked icon and a blocked count. The row is a ConstraintLayout that sets its children
 * from right to left. The count is pinned to the end, the icon sits just before it, and the name
 * takes whatever width is left. Each text gets a test tag built from the `testTag` prefix plus a
 * fixed suffix; the icon gets none.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackStatisticsType

/**
 * `blockedNumber` is shown through plain `toString()` with no grouping, so 1200 renders as "1200".
 * With the default prefix, the tags are "at_top_sites_item_period_title",
 * "at_top_sites_item_site_name" and "at_top_sites_item_blocked_count".
 */
@Composable
fun TopSitesStatsCardItem(
    period: String,
    siteName: String,
    blockedNumber: Int,
    testTag: String = "at_top_sites_item"
) {
    val padding = dimensionResource(R.dimen.at_top_sites_stats_card_item_padding)
    // The padding runs start, top, end, bottom, so the top is 0 and the other three sides use the
    // item padding.
    Column(
        Modifier.padding(padding, 0.dp, padding, padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            period,
            Modifier
                .padding(bottom = dimensionResource(R.dimen.at_top_sites_stats_card_item_period_padding))
                .testTag(testTag + "_period_title"),
            color = ASBTheme.colors.onSurfaceSecondary,
            style = antiTrackStatisticsType.body1
        )
        // The padding comes after `background`, so the shaded area also covers the inner
        // horizontal and vertical padding around the row's content.
        ConstraintLayout(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(ASBTheme.colors.onSurfaceLight)
                .padding(
                    dimensionResource(R.dimen.at_top_sites_stats_card_item_hpadding),
                    dimensionResource(R.dimen.at_top_sites_stats_card_item_vpadding)
                )
        ) {
            val (siteNameRef, icon, number) = createRefs()
            // Site name fills the space between the row start and the blocked icon
            Text(
                siteName,
                Modifier
                    .constrainAs(siteNameRef) {
                        start.linkTo(parent.start)
                        // The name links to the icon rather than the number, so its width stops
                        // wherever the icon begins.
                        end.linkTo(icon.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // Because the width is `fillToConstraints`, a long name is cut to one line
                        // with an ellipsis instead of pushing the icon and count.
                        width = Dimension.fillToConstraints
                    }
                    .testTag(testTag + "_site_name"),
                color = ASBTheme.colors.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = antiTrackStatisticsType.body2
            )
            Text(
                blockedNumber.toString(),
                Modifier
                    .constrainAs(number) {
                        // The count has only an end link horizontally, so it wraps its own text
                        // width against the right edge.
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .testTag(testTag + "_blocked_count"),
                color = ASBTheme.colors.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = antiTrackStatisticsType.h2
            )
            Icon(
                painterResource(id = R.drawable.ic_site_blocked),
                null,
                Modifier
                    .constrainAs(icon) {
                        // This links to the count's start. The padding after `constrainAs` adds
                        // the gap between icon and count, and the null content description keeps
                        // the icon out of accessibility announcements.
                        end.linkTo(number.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(
                        end = dimensionResource(R.dimen.at_top_sites_stats_card_item_block_ic_padding)
                    ),
                tint = ASBTheme.colors.onSurface
            )
        }
    }
}
