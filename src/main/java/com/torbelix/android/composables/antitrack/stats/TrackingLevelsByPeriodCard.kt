/*
 * Builds the Compose pieces of an anti-tracking statistics card: blocked fingerprint and tracker
 * counts, a bar per tracking category split by tracking level, and a color legend row.
 * TrackingLevelsByPeriodCard wraps a scrollable ConstraintLayout in a themed Card and passes its
 * inputs on to TrackingLevelsByPeriodCardContent. StatsForCategory turns one category's
 * level-to-count map into a total and overlapping bars colored by getColorByTrackingLevel. Every
 * part reads ASBTheme colors and dimension resources, and most set test tags for UI tests.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.skydoves.balloon.ArrowOrientation
import com.torbelix.android.antitrack.util.Duration
import com.torbelix.android.antitrack.util.TrackingCategory
import com.torbelix.android.antitrack.util.TrackingLevel
import com.torbelix.android.composables.commons.BalloonTooltip
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackStatisticsType

/**
 * Shows a fingerprint icon, a label, a tooltip anchor and the blocked count; each child is placed
 * by a constraint builder applied to its own ConstrainScope and given the refs it anchors to.
 */
@Composable
fun FingerprintsBlocked(modifier: Modifier, blockedNumber: Long) {
  ConstraintLayout(
    modifier =
      modifier
        .fillMaxWidth()
        .padding(
          start = dimensionResource(id = R.dimen.at_stats_fp_blocked_padding_start),
          top = dimensionResource(id = R.dimen.at_stats_fp_blocked_padding_top),
          end = dimensionResource(id = R.dimen.at_stats_fp_blocked_padding_end),
        )
  ) {
    // All four refs must exist before constrainAs can use them; the tooltip's position depends on
    // both title and icon.
    val (icon, title, anchor, count) = createRefs()
    Icon(
      painter = painterResource(id = R.drawable.ic_at_fingerprint),
      contentDescription = null,
      modifier =
        Modifier.constrainAs(icon) { FingerprintsBlockedIconConstraints()(this) }
          .testTag("fingerprints_blocked_icon"),
      tint = ASBTheme.colors.onSurface
    )
    Text(
      text = stringResource(id = R.string.at_stats_fingerprinting),
      modifier =
        Modifier.constrainAs(title) { FingerprintsBlockedTextConstraints(icon)(this) }
          .padding(start = dimensionResource(id = R.dimen.at_stats_fp_blocked_padding_start))
          .testTag("fingerprints_blocked_title"),
      color = ASBTheme.colors.onSurface,
      style = antiTrackStatisticsType.caption
    )
    // The balloon shows fingerprintingTooltipText with its arrow on top, and
    // fingerprintingTooltipIcon draws the anchor using this lambda's receiver.
    BalloonTooltip(
      modifier =
        Modifier.padding(start = dimensionResource(id = R.dimen.at_stats_icon_padding))
          .constrainAs(anchor) { FingerprintsBlockedValueConstraints(title, icon)(this) },
      tooltipBackground = ASBTheme.colors.background,
      arrowOrientation = ArrowOrientation.TOP,
      balloonContent = fingerprintingTooltipText
    ) {
      fingerprintingTooltipIcon(this)
    }
    // The Long is printed as is, so 12345 shows as "12345".
    Text(
      text = blockedNumber.toString(),
      modifier =
        Modifier.constrainAs(count) { FingerprintsBlockedEndConstraints(icon)(this) }
          .testTag("fingerprints_blocked_count"),
      color = ASBTheme.colors.onSurface,
      style = antiTrackStatisticsType.caption
    )
  }
}

/**
 * Draws one category row with name, tooltip, total and a bar split by level. A null map shows a
 * total of 0 and only the empty track. Tags are testTag plus a suffix, so rows on one screen need
 * distinct tags.
 */
@Composable
fun StatsForCategory(
  trackerName: String,
  tooltipText: String,
  map: Map<TrackingLevel, Int>?,
  testTag: String = "at_stats_for_category"
) {

  // This sum is both the shown total and the denominator of every bar width, e.g. counts 2, 3 and
  // 5 give 10.
  val sumOfInt = map?.values?.sum() ?: 0
  val maxEntry = map?.maxBy { it.value }
  // maxBy and minBy keep the first entry on ties. The median lookup calls first() on what remains
  // after removing these two, so it needs at least one other entry and throws
  // NoSuchElementException for a map with one or two levels.
  val minEntry = map?.minBy { it.value }
  // the entry that is neither the largest nor the smallest
  val medianEntry = map?.entries?.filter { it != maxEntry && it != minEntry }?.first()

  Column(
    modifier =
      Modifier.padding(
          start = dimensionResource(id = R.dimen.at_stats_trackers_blocked_bars_start),
          top = dimensionResource(id = R.dimen.at_stats_tackers_blocked_bars_top),
          end = dimensionResource(id = R.dimen.at_stats_trackers_blocked_bars_end),
        )
        .fillMaxWidth(),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.Start
  ) {
    // Tooltip, total and bar are each positioned by a builder that receives the name ref, so all
    // three are laid out relative to the tracker name.
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
      val (name, tooltip, total, bar) = createRefs()
      Text(
        text = trackerName,
        modifier =
          Modifier.constrainAs(name) { StatsForCategoryParentConstraints()(this) }
            .testTag(testTag + "_tracker_name"),
        color = ASBTheme.colors.onSurfaceSecondary,
        style = antiTrackStatisticsType.h4
      )
      BalloonTooltip(
        modifier =
          Modifier.padding(start = dimensionResource(id = R.dimen.at_stats_icon_padding))
            .constrainAs(tooltip) { StatsForCategoryNameConstraints(name)(this) },
        tooltipBackground = ASBTheme.colors.background,
        arrowOrientation = ArrowOrientation.TOP,
        balloonContent = {
          StatsForCategoryTooltipText(tooltipText, testTag)
        }
      ) {
        StatsForCategoryTooltipIcon(this, tooltipText, testTag)
      }
      Text(
        text = sumOfInt.toString(),
        modifier =
          Modifier.constrainAs(total) { StatsForCategoryTrailingConstraints(name)(this) }
            .testTag(testTag + "_blocked_total"),
        color = ASBTheme.colors.onSurfaceSecondary,
        style = antiTrackStatisticsType.h4
      )
      // A Box stacks its children from the start edge, so the track and the level bars overlap
      // instead of lying side by side.
      Box(
        modifier =
          Modifier.fillMaxWidth().constrainAs(bar) { StatsForCategoryBelowNameConstraints(name)(this) },
      ) {
        // Full-width track; any width no level bar covers keeps this color.
        Row(
          modifier =
            Modifier.height(dimensionResource(id = R.dimen.at_stats_bar_width))
              .fillMaxWidth(1f)
              .background(ASBTheme.colors.onSurface),
        ) {}
        // level bars are drawn over the full-width track only when there is something to show
        if (sumOfInt != 0) {
          // Widest bar, drawn first so narrower bars cover its start. With HIGH 2, MEDIUM 3, LOW 5
          // its width is 0.5, so LOW's color shows only from 30% to 50%.
          Row(
            modifier =
              Modifier.height(dimensionResource(id = R.dimen.at_stats_bar_width))
                .fillMaxWidth((maxEntry?.value ?: 0) * 1f / sumOfInt)
                .background(getColorByTrackingLevel(maxEntry?.key)),
          ) {}
          // Drawn over the largest bar; in the example its width is 0.3 and MEDIUM shows from 20%
          // to 30%.
          Row(
            modifier =
              Modifier.height(dimensionResource(id = R.dimen.at_stats_bar_width))
                .fillMaxWidth((medianEntry?.value ?: 0) * 1f / sumOfInt)
                .background(getColorByTrackingLevel(medianEntry?.key)),
          ) {}
          // Drawn last, on top, so its color always shows from 0 to min/sum, 20% in the example.
          Row(
            modifier =
              Modifier.height(dimensionResource(id = R.dimen.at_stats_bar_width))
                .fillMaxWidth((minEntry?.value ?: 0) * 1f / sumOfInt)
                .background(getColorByTrackingLevel(minEntry?.key)),
          ) {}
        }
      }
    }
  }
}

/**
 * One padded, full-width line: icon and label at the start, count at the end.
 */
@Composable
fun TrackersBlocked(modifier: Modifier, trackersBlocked: Int) {
  Box(
    modifier =
      modifier
        .padding(
          start = dimensionResource(id = R.dimen.at_stats_trackers_blocked_padding_start),
          top = dimensionResource(id = R.dimen.at_stats_tackers_blocked_padding_top),
          end = dimensionResource(id = R.dimen.at_stats_trackers_blocked_padding_end),
        )
        .fillMaxWidth()
  ) {
    Row(
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically
    ) {
      Icon(
        painter = painterResource(id = R.drawable.ic_at_trackers),
        contentDescription = null,
        modifier = Modifier.testTag("trackers_blocked_icon"),
        tint = ASBTheme.colors.onSurface
      )
      Text(
        text = stringResource(id = R.string.at_stats_trackers),
        modifier =
          Modifier.padding(
              start = dimensionResource(id = R.dimen.at_stats_trackers_blocked_text_padding_start)
            )
            .testTag("trackers_blocked_title"),
        color = ASBTheme.colors.onSurface,
        style = antiTrackStatisticsType.caption
      )
    }
    // A direct child of the Box, not the Row, so CenterEnd puts it at the end edge while the Row
    // keeps to the start.
    Text(
      text = trackersBlocked.toString(),
      modifier =
        Modifier.align(Alignment.CenterEnd).testTag("trackers_blocked_count"),
      color = ASBTheme.colors.onSurface,
      style = antiTrackStatisticsType.caption
    )
  }
}

/**
 * Legend entry of an icon tinted with levelTint and the level name; only the text is tagged, as
 * testTag plus "_text".
 */
@Composable
fun TrackingLevelColorInfo(
  trackingLevel: String,
  levelTint: Color,
  testTag: String = "at_tracking_level"
) {
  Row(horizontalArrangement = Arrangement.Start) {
    Icon(
      painter = painterResource(id = R.drawable.ic_tracking_level),
      contentDescription = null,
      tint = levelTint,
    )
    Text(
      text = trackingLevel,
      modifier =
        Modifier.padding(start = dimensionResource(id = R.dimen.at_stats_icon_padding))
          .testTag(testTag + "_text"),
      color = ASBTheme.colors.onSurfaceSecondary,
      style = antiTrackStatisticsType.h2
    )
  }
}

/**
 * ExperimentalPagerApi is needed because the signature takes the accompanist PagerState.
 */
@ExperimentalPagerApi
@Composable
fun TrackingLevelsByPeriodCard(
  period: Duration,
  pagerState: PagerState,
  fingerprintsBlocked: Long,
  trackersBlocked: Int,
  categoryToLevelMap: Map<TrackingCategory, Map<TrackingLevel, Int>>,
  recordInteraction: (Int) -> Unit
) {
  Card(
    modifier = Modifier.padding(dimensionResource(R.dimen.at_stats_padding)),
    shape = RoundedCornerShape(dimensionResource(id = R.dimen.at_stats_card_shape)),
    backgroundColor = ASBTheme.colors.surface,
    elevation = dimensionResource(id = R.dimen.at_stats_card_elevation),
  ) {
    // The layout takes 90% of the available height and scrolls vertically, so taller content is
    // reached by scrolling inside the card.
    ConstraintLayout(
      modifier =
        Modifier.fillMaxWidth()
          .fillMaxHeight(0.9f)
          .verticalScroll(rememberScrollState())
    ) {
      // Arguments go by position in an order that differs from this function's parameters, with
      // pagerState first.
      TrackingLevelsByPeriodCardContent(
        pagerState,
        period,
        recordInteraction,
        fingerprintsBlocked,
        trackersBlocked,
        categoryToLevelMap
      )
    }
  }
}

/**
 * Maps HIGH to critical, MEDIUM to attention, and any other level, null included, to brand; being
 * composable, it can only run during composition, as in the bar modifiers.
 */
@Composable
fun getColorByTrackingLevel(level: TrackingLevel?): Color {
  return when (level) {
    TrackingLevel.HIGH -> ASBTheme.colors.critical
    TrackingLevel.MEDIUM -> ASBTheme.colors.attention
    else -> ASBTheme.colors.brand
  }
}
