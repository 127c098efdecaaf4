/*
 * Composable for a circular info icon that opens a balloon tooltip below itself on tap or long
 * press. It builds a click modifier first and hands it to an Icon. The Icon's content description
 * carries the tooltip text, so accessibility services read the same text the balloon shows.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.antitrack.stats

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import com.skydoves.balloon.compose.BalloonWindow
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun StatsForCategoryTooltipIcon(balloonWindow: BalloonWindow, tooltipText: String, testTag: String) {
    // Clip comes before size and combinedClickable, so the ripple drawn by the click indication
    // stays inside the circle.
    val button = Modifier
            .clip(CircleShape)
            .size(dimensionResource(R.dimen.at_stats_tracking_lvl_ic_info_size))
            .combinedClickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(),
                onClickLabel = null,
                role = Role.Button,
                onClick = TooltipShowBalloonOnClick(balloonWindow),
                onLongClick = TooltipShowBalloonOnLongClick(balloonWindow)
            )
            .testTag(testTag + "_tooltip_icon")

    Icon(
        painter = painterResource(id = R.drawable.ic_info_outline),
        contentDescription = tooltipText,
        modifier = button,
        tint = ASBTheme.colors.onSurfaceSecondary
    )
}
