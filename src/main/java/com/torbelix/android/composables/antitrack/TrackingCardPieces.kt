@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class) // combinedClickable
package com.torbelix.android.composables.antitrack

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.Typography
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.compose.BalloonWindow
import com.torbelix.android.composables.commons.BalloonTooltip
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackStatisticsType

// The tracking card's small pieces, used by TrackingCard.kt.

/** A click with no ripple. */
fun Modifier.clickableWithoutRipple(onClick: () -> Unit): Modifier = composed {
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}

/** A card with a top bar row, its content while [expanded], and a row of actions at the bottom. */
@Composable
fun Card(
    expanded: Boolean,
    topBar: @Composable RowScope.() -> Unit,
    actions: @Composable RowScope.() -> Unit,
    content: @Composable () -> Unit
) {
    androidx.compose.material.Card(shape = ASBTheme.shapes.card, backgroundColor = ASBTheme.colors.surface) {
        Column {
            Row(modifier = Modifier.fillMaxWidth(), content = topBar)
            if (expanded) content()
            Row(modifier = Modifier.fillMaxWidth().height(dimensionResource(R.dimen.at_tracking_card_actions_height)), content = actions)
        }
    }
}

/** The shield shown while trackers are blocked. */
@Composable
fun TrackingBlockedIcon(modifier: Modifier = Modifier) {
    Image(painter = painterResource(R.drawable.ic_at_tracking_on), contentDescription = null, modifier = modifier)
}

/** The label with this count after it. */
fun Int.shared(label: String): String = "$label: $this"

val Typography.title: TextStyle get() = subtitle1

val Typography.body: TextStyle get() = body1

/** The info icon opens the balloon; the balloon's content is laid out with [balloonModifier]. */
@Composable
fun BalloonInfo(
    balloonContent: @Composable () -> Unit,
    infoIcon: @Composable (BalloonWindow) -> Unit,
    balloonModifier: Modifier = Modifier
) {
    BalloonTooltip(
        tooltipBackground = ASBTheme.colors.surface,
        arrowOrientation = ArrowOrientation.BOTTOM,
        balloonContent = { Box(modifier = balloonModifier) { balloonContent() } }
    ) { infoIcon(this) }
}

/** The text of the "not working" tooltip. */
@Composable
fun ToolTipNotWorking() {
    Text(
        text = stringResource(R.string.at_tracking_not_working_tooltip),
        color = ASBTheme.colors.onSurface,
        style = antiTrackStatisticsType.body2
    )
}

/** The info icon that opens its balloon above it on a tap or a long press. */
@Composable
fun BalloonWindow.IconTooltip() {
    Icon(
        painter = painterResource(R.drawable.ic_info_outline),
        contentDescription = stringResource(R.string.at_tracking_not_working_tooltip),
        modifier = Modifier
            .clip(CircleShape)
            .size(dimensionResource(R.dimen.at_stats_tracking_lvl_ic_info_size))
            .combinedClickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(),
                role = Role.Button,
                onLongClick = { showAlignTop() },
                onClick = { showAlignTop() }
            ),
        tint = ASBTheme.colors.onSurfaceSecondary
    )
}
