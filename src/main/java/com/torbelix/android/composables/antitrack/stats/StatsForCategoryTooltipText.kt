/*
 * Composable that renders the tooltip string in the theme's onSurface color with the anti-track
 * statistics body2 text style.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackStatisticsType

@Composable
internal fun StatsForCategoryTooltipText(tooltipText: String, testTag: String) {
    // This is the same suffix StatsForCategoryTooltipIcon appends, so given the same base tag both
    // composables produce an identical test tag.
    val modifier = Modifier.testTag("${testTag}_tooltip_icon")
    val colors = ASBTheme.colors.onSurface
    val type = antiTrackStatisticsType.body2

    Text(
        text = tooltipText,
        modifier = modifier,
        color = colors,
        style = type
    )
}
