/*
 * Renders the anti-tracking statistics card as one vertical stack inside a ConstraintLayout. The
 * stack holds a blocked-fingerprints count, a divider, a blocked-trackers count, a per-category
 * breakdown and a colour legend for tracking levels. Each child is placed by linking its top to
 * the previous child's bottom, so reordering children means relinking those constraints. The
 * caller supplies all numbers, and this code only looks up four fixed categories in
 * categoryToLevelsMap and forwards each inner map to StatsForCategory. Strings, dimensions and
 * colours come from resources and ASBTheme, and each section carries a test tag for UI tests.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.skydoves.balloon.ArrowOrientation
import com.torbelix.android.antitrack.util.TrackingCategory
import com.torbelix.android.antitrack.util.TrackingLevel
import com.torbelix.android.composables.commons.BalloonTooltip
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackStatisticsType

/**
 * Stateless composable that holds no state of its own, so what it shows depends only on its
 * arguments. Keys in categoryToLevelsMap other than ADS, SOCIAL, SHOPPING and OTHER are never
 * read.
 */
@Composable
fun TrackingLevels(
    modifier: Modifier = Modifier,
    fingerprintsBlocked: Long,
    trackersBlocked: Int,
    categoryToLevelsMap: Map<TrackingCategory, Map<TrackingLevel, Int>>
) {
    ConstraintLayout(modifier = modifier
        .fillMaxWidth()
    ) {
        // Creates five references, one for each direct child. The destructuring order only names
        // them; the vertical order comes from the top links below.
        val (fingerprints, divider, trackers, trackedItems, levels) = createRefs()

        FingerprintsBlocked(
            modifier = Modifier.constrainAs(fingerprints) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                // fillToConstraints stretches the fingerprints section across the full parent
                // width. The other children keep their own width and are centred horizontally
                // because they are linked to both parent edges.
                width = Dimension.fillToConstraints
            },
            blockedNumber = fingerprintsBlocked
        )

        Divider(
            modifier = Modifier
                .constrainAs(divider) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // Anchoring to fingerprints.bottom places the divider directly under the first
                    // count. The padding applied after constrainAs insets the line from both sides
                    // and adds space above it.
                    top.linkTo(fingerprints.bottom)
                }
                .padding(
                    start = dimensionResource(id = R.dimen.at_stats_padding),
                    end = dimensionResource(id = R.dimen.at_stats_padding),
                    top = dimensionResource(id = R.dimen.at_stats_tracking_lvl_card_divider_padding)
                ),
            color = ASBTheme.colors.onBackgroundLight
        )

        TrackersBlocked(
            modifier = Modifier
                .constrainAs(trackers) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // Linking to divider.bottom keeps the trackers count below the line, whatever
                    // height the fingerprints section takes.
                    top.linkTo(divider.bottom)
                },
            trackersBlocked = trackersBlocked
        )

        Column(
            modifier = Modifier
                .constrainAs(trackedItems) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(trackers.bottom)
                },
            verticalArrangement = Arrangement.Top
        ) {
            // The map lookup returns null when there is no entry for a category. For example, a
            // map holding only ADS yields null for SOCIAL, SHOPPING and OTHER, and that nullable
            // value is passed on unchanged. Rows always appear in this fixed order, independent of
            // the map's iteration order.
            StatsForCategory(
                trackerName = stringResource(id = R.string.at_stats_ads_analytics),
                tooltipText = stringResource(id = R.string.at_stats_ads_analytics_tooltip),
                map = categoryToLevelsMap[TrackingCategory.ADS],
                testTag = "category_breakdown_ads"
            )
            StatsForCategory(
                trackerName = stringResource(id = R.string.at_stats_social_media),
                tooltipText = stringResource(id = R.string.at_stats_social_media_tooltip),
                map = categoryToLevelsMap[TrackingCategory.SOCIAL],
                testTag = "category_breakdown_social"
            )
            StatsForCategory(
                trackerName = stringResource(id = R.string.at_stats_shopping_commerce),
                tooltipText = stringResource(id = R.string.at_stats_shopping_commerce_tooltip),
                map = categoryToLevelsMap[TrackingCategory.SHOPPING],
                testTag = "category_breakdown_shop"
            )
            StatsForCategory(
                trackerName = stringResource(id = R.string.at_stats_other),
                tooltipText = stringResource(id = R.string.at_stats_other_tooltip),
                map = categoryToLevelsMap[TrackingCategory.OTHER],
                testTag = "category_breakdown_other"
            )
        }

        // The legend is anchored below the category column. Its top padding, applied before
        // constrainAs, leaves a gap between the breakdown and the legend heading.
        Column(
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen.at_stats_tracking_lvl_padding_top))
                .fillMaxWidth()
                .constrainAs(levels) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(trackedItems.bottom)
                },
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.at_stats_tracking_levels),
                    color = ASBTheme.colors.onSurfaceSecondary,
                    modifier = Modifier.testTag("tracking_levels_legend_heading"),
                    style = antiTrackStatisticsType.h2
                )
                // The trailing lambda hands its receiver to trackingLevelsTooltipIcon, which draws
                // the tooltip's anchor content. The balloon uses the theme background colour and
                // an arrow oriented to the top.
                BalloonTooltip(
                    modifier = Modifier.padding(start = dimensionResource(id = R.dimen.at_stats_icon_padding)),
                    tooltipBackground = ASBTheme.colors.background,
                    arrowOrientation = ArrowOrientation.TOP,
                    balloonContent = trackingLevelsTooltipText
                ) { trackingLevelsTooltipIcon(this) }
            }

            // SpaceAround spreads the three legend entries evenly, leaving half-size gaps at the
            // outer edges.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = dimensionResource(R.dimen.at_stats_padding)),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            )
            {
                // The legend maps high to the critical tint, medium to attention and low to brand,
                // in that left-to-right order.
                TrackingLevelColorInfo(
                    trackingLevel = stringResource(id = R.string.at_stats_tracking_level_high),
                    levelTint = ASBTheme.colors.critical,
                    testTag = "tracking_level_high"
                )
                TrackingLevelColorInfo(
                    trackingLevel = stringResource(id = R.string.at_stats_tracking_level_medium),
                    levelTint = ASBTheme.colors.attention,
                    testTag = "tracking_level_medium"
                )
                TrackingLevelColorInfo(
                    trackingLevel = stringResource(id = R.string.at_stats_tracking_level_low),
                    levelTint = ASBTheme.colors.brand,
                    testTag = "tracking_level_low"
                )
            }
        }
    }
}
