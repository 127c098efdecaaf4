/*
 * Builds a balloon tooltip that explains tracking levels. The text lambda renders the message. The
 * icon lambda takes the BalloonWindow that will show it and opens it above the icon on a tap or a
 * long press. Both lambdas read one string resource, so the icon's accessibility label is the same
 * text the balloon shows. The suppression allows the deprecated ripple API, and the opt-in is
 * needed for combinedClickable.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class) // combinedClickable
package com.torbelix.android.composables.antitrack.stats

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import com.skydoves.balloon.compose.BalloonWindow
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackStatisticsType

/**
 * Styled with body2 and onSurface, the same as the fingerprinting tooltip text.
 */
internal val trackingLevelsTooltipText: @Composable () -> Unit = {
  Text(
    text = stringResource(id = R.string.at_stats_tracking_levels_tooltip),
    color = ASBTheme.colors.onSurface,
    style = antiTrackStatisticsType.body2
  )
}

/**
 * Either gesture calls showAlignTop, which places the balloon above the icon. The interaction
 * source is held with remember, and the circle clip comes before the click modifier, so the ripple
 * stays round and keeps its state across recompositions. The test tag gives UI tests a stable
 * handle on the icon.
 */
internal val trackingLevelsTooltipIcon:
      @Composable (BalloonWindow) -> Unit = { balloonWindow ->
  val interactionSource = remember { MutableInteractionSource() }

  Icon(
    modifier = Modifier
      .clip(CircleShape)
      .size(dimensionResource(id = R.dimen.at_stats_tracking_lvl_ic_info_size))
      .combinedClickable(
        interactionSource = interactionSource,
        indication = rememberRipple(),
        role = Role.Button,
        onLongClick = { balloonWindow.showAlignTop() },
        onClick = { balloonWindow.showAlignTop() }
      )
      .testTag("tracking_levels_tooltip_icon"),
    painter = painterResource(id = R.drawable.ic_info_outline),
    tint = ASBTheme.colors.onSurfaceSecondary,
    contentDescription = stringResource(id = R.string.at_stats_tracking_levels_tooltip)
  )
}
