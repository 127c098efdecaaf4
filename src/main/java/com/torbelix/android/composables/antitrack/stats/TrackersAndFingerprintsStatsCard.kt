/*
 * Draws a tappable statistics card that shows how many items were blocked today, in the past 30
 * days and over all time, beneath a header with an icon and a title.
 * TrackersAndFingerprintsStatsCard places the header and three Period columns with
 * ConstraintLayout, and each Period puts a label above a single-line number. The caller passes the
 * three counts and the click callback, and no state is kept here.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackStatisticsType

/**
 * Centres a period label over its blocked count. Both test tags are built from the testTag prefix,
 * so the default yields "at_period_period_title" and "at_period_blocked_count". A null prefix is
 * interpolated as the text "null".
 */
@Composable
fun Period(
    modifier: Modifier = Modifier,
    period: String,
    blockedNumber: Long,
    testTag: String? = "at_period"
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = period,
            color = ASBTheme.colors.onSurfaceSecondary,
            style = antiTrackStatisticsType.body1,
            modifier = Modifier.testTag("${testTag}_period_title")
        )
        // The count is printed with toString and no digit grouping, so 1234567 shows as "1234567".
        // If the text is too wide for its column, it stays on one line and ends in an ellipsis.
        Text(
            text = blockedNumber.toString(),
            color = ASBTheme.colors.onSurface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = antiTrackStatisticsType.h1,
            modifier = Modifier.testTag("${testTag}_blocked_count")
        )
    }
}

@Composable
fun TrackersAndFingerprintsStatsCard(
    blockedToday: Long,
    blockedMonthly: Long,
    blockedAllTime: Long,
    onClick: () -> Unit
) {
    // There is no bottom padding, so the card is inset from its container on the start, top and
    // end sides only, and it fills the rest of the width.
    val childModifier = Modifier
        .padding(
            start = dimensionResource(id = R.dimen.at_stats_padding),
            top = dimensionResource(id = R.dimen.at_stats_padding),
            end = dimensionResource(id = R.dimen.at_stats_padding),
            bottom = 0.dp
        )
        .fillMaxWidth()
    // The padding comes before clickable in the modifier chain, so taps inside the inset margin do
    // not trigger onClick. Only the card area itself responds.
    Card(
        modifier = childModifier
            .clickable { onClick() }
            .testTag("at_trackers_and_fingerprints_card"),
        shape = RoundedCornerShape(
            dimensionResource(id = R.dimen.at_stats_card_shape)
        ),
        backgroundColor = ASBTheme.colors.surface,
        elevation = dimensionResource(id = R.dimen.at_stats_card_elevation)
    ) {
        ConstraintLayout {
            // The four references are used as anchors by the constraints below. The middle
            // column's constraint refers to allTime before that column is declared.
            val (header, today, pastMonth, allTime) = createRefs()
            // Spans the full width at the top of the card. All three period columns hang below it
            // through today's top edge.
            StatisticsCardHeader(
                Modifier.constrainAs(header) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                },
                R.drawable.ic_trackers_fingerprints_blocker,
                stringResource(R.string.at_stats_trackers_fps_card_title),
                "at_trackers_and_fingerprints_card_header"
            )
            // The today column is anchored to the parent's start edge and sits below the header.
            // Its start padding keeps it off the card's left edge.
            Period(
                modifier = Modifier
                    .constrainAs(today) {
                        start.linkTo(parent.start)
                        top.linkTo(header.bottom)
                    }
                    .padding(
                        start = dimensionResource(id = R.dimen.at_stats_padding),
                        top = dimensionResource(R.dimen.at_stats_trackers_fp_icon_top_padding),
                        bottom = dimensionResource(id = R.dimen.at_stats_padding)
                    ),
                period = stringResource(R.string.at_stats_period_today),
                blockedNumber = blockedToday,
                testTag = "at_trackers_and_fingerprints_card_today"
            )
            // Linking start to today.end and end to allTime.start centres this column in the gap
            // between the outer two columns. Aligning its top with today.top keeps all three
            // labels on one row.
            Period(
                modifier = Modifier
                    .constrainAs(pastMonth) {
                        start.linkTo(today.end)
                        end.linkTo(allTime.start)
                        top.linkTo(today.top)
                    }
                    .padding(
                        top = dimensionResource(R.dimen.at_stats_trackers_fp_icon_top_padding),
                        bottom = dimensionResource(id = R.dimen.at_stats_padding)
                    ),
                period = stringResource(R.string.at_stats_period_30_days),
                blockedNumber = blockedMonthly,
                testTag = "at_trackers_and_fingerprints_card_past_month"
            )
            // Pinned to the parent's end edge, with end padding that mirrors the start padding of
            // the today column. Its top is aligned with today, so this column depends on that
            // one's position.
            Period(
                modifier = Modifier
                    .constrainAs(allTime) {
                        end.linkTo(parent.end)
                        top.linkTo(today.top)
                    }
                    .padding(
                        top = dimensionResource(R.dimen.at_stats_trackers_fp_icon_top_padding),
                        end = dimensionResource(id = R.dimen.at_stats_padding),
                        bottom = dimensionResource(id = R.dimen.at_stats_padding)
                    ),
                period = stringResource(R.string.at_stats_period_all_time),
                blockedNumber = blockedAllTime,
                testTag = "at_trackers_and_fingerprints_card_all_time"
            )
        }
    }
}
