@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.antitrack

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.skydoves.balloon.compose.BalloonWindow
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackSettings
import com.torbelix.android.ui.theme.antiTrackStatisticsType
import com.torbelix.android.ui.theme.antiTrackTrackingCard

@Composable
private fun Separator() {
    // A full-width strip whose height reuses the tab card elevation dimension. It is filled with
    // the background color so it reads as a gap between surfaces.
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(dimensionResource(id = R.dimen.tab_card_elevation))
        .background(ASBTheme.colors.background))
}

@Suppress("unused")
@Composable
private fun StatsAction(action: () -> Unit) {
    Action(content = {
        Icon(
            painter = painterResource(R.drawable.ic_at_stats),
            contentDescription = stringResource(R.string.at_stats),
            tint = ASBTheme.colors.onBackground
        )
    }, action = action)
}

@Suppress("unused")
@Composable
private fun ConfigAction(action: () -> Unit) {
    Action(content = {
        Icon(
            painter = painterResource(R.drawable.ic_settings),
            contentDescription = stringResource(R.string.at_settings),
            tint = ASBTheme.colors.onBackground
        )
    }, action = action)
}

@Composable
private fun Action(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit, action: () -> Unit
) {
    // fillMaxHeight followed by aspectRatio(1F) makes the action a square sized by the row's
    // height.
    Box(modifier = modifier
        .fillMaxHeight()
        .padding(horizontal = dimensionResource(id = R.dimen.size_pico))
        .clip(ASBTheme.shapes.separator)
        .clickableWithoutRipple(action)
        .aspectRatio(1F)
        .then(modifier), contentAlignment = Alignment.Center) {
        content()
    }
}

/**
 * The returned lambdas call weight, so they can only run inside a RowScope. Both route their click
 * to the same disable callback.
 */
@Composable
private fun buttonsList(disable: () -> Unit) = listOf<@Composable RowScope.() -> Unit>({
    TextButton(
        shape = ASBTheme.shapes.secondary,
        border = BorderStroke(dimensionResource(R.dimen.size_pico), ASBTheme.colors.onBrand),
        contentPadding = PaddingValues(dimensionResource(id = R.dimen.size_femto)),
        onClick = disable,
        modifier = Modifier
            .weight(1F)
            .padding(dimensionResource(id = R.dimen.size_nano))
    ) {
        Text(
            text = stringResource(R.string.at_tracking_disable_tracking_once),
            color = ASBTheme.colors.accent,
            style = antiTrackTrackingCard.button
        )
    }
}, {
    TextButton(
        shape = ASBTheme.shapes.secondary,
        border = BorderStroke(dimensionResource(R.dimen.size_pico), ASBTheme.colors.onBrand),
        contentPadding = PaddingValues(dimensionResource(id = R.dimen.size_femto)),
        onClick = disable,
        modifier = Modifier
            .weight(1F)
            .padding(dimensionResource(id = R.dimen.size_nano))
    ) {
        Text(
            text = stringResource(R.string.at_tracking_disable_tracking_always),
            color = ASBTheme.colors.accent,
            style = antiTrackTrackingCard.button
        )
    }
})

/**
 * Opt-in is required because the info icon uses combinedClickable, which is marked as an
 * experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun TrackingCard(
    dataShared: Int,
    trackingBlocked: Boolean,
    disableTracking: () -> Unit,
    enableTracking: () -> Unit
) {
    // The card is always passed expanded = true, and its top bar is left empty.
    Card(expanded = true,
        topBar = {
        }, actions = {
            when (trackingBlocked) {
                // When tracking is blocked, a single rectangular button fills the whole actions
                // row, using weight(1F) and full height.
                true -> Button(
                    shape = RectangleShape,
                    modifier = Modifier
                        .weight(1F)
                        .fillMaxHeight(),
                    onClick = disableTracking
                ) {
                    Text(
                        text = stringResource(R.string.at_tracking_card_disable),
                        color = ASBTheme.colors.onBrand,
                        style = antiTrackSettings.button
                    )
                }
                // Each entry is a RowScope extension, so it is invoked with the actions row as
                // receiver. That is what lets weight(1F) inside the buttons split the row evenly
                // between them.
                false -> buttonsList(disable = { disableTracking() }).forEach { it(this) }
            }
        }) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(all = dimensionResource(id = R.dimen.size_pico)),
            horizontalAlignment = Alignment.CenterHorizontally) {

            TrackingBlockedIcon(modifier = Modifier.padding(vertical = dimensionResource(id = R.dimen.size_nano)))

            // The title is limited to one line and ellipsized, so a long translation cannot push
            // the icon and counter out of the card.
            Text(text = stringResource(R.string.at_tracking_shield_icon_desc),
                color = ASBTheme.colors.onSurface,
                textAlign = TextAlign.Center,
                style = antiTrackTrackingCard.title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis)

            Row(modifier = Modifier.padding(vertical = dimensionResource(id = R.dimen.size_nano)),
                verticalAlignment = Alignment.CenterVertically) {
                Text(modifier = Modifier.padding(end = dimensionResource(R.dimen.size_trillionth)),
                    text = dataShared.shared(stringResource(R.string.at_tracking_card_data_shared)),
                    color = ASBTheme.colors.onSurface,
                    style = antiTrackTrackingCard.body)
                BalloonInfo(balloonContent = {
                        Text(text = stringResource(R.string.at_tracking_not_working_tooltip),
                            color = ASBTheme.colors.onSurface,
                            style = antiTrackStatisticsType.body2)
                    },
                    infoIcon = { balloonWindow: BalloonWindow ->
                        Icon(painter = painterResource(R.drawable.ic_info_outline),
                            contentDescription = stringResource(R.string.at_tracking_not_working_tooltip),
                            modifier = Modifier.clip(CircleShape).size(dimensionResource(R.dimen.at_stats_tracking_lvl_ic_info_size)).combinedClickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = rememberRipple(),
                                role = Role.Button
                            ) { balloonWindow.showAlignTop() },
                            tint = ASBTheme.colors.accent)
                    },
                    balloonModifier = Modifier.shadow(dimensionResource(id = R.dimen.card_elevation), ASBTheme.shapes.card).background(ASBTheme.colors.surface, ASBTheme.shapes.card).padding(horizontal = dimensionResource(R.dimen.size_picoplus), vertical = dimensionResource(R.dimen.size_pico17)))
            }

            // The enable button is shown only when tracking is not blocked. It is the counterpart
            // to the two disable buttons in the actions row.
            if (!trackingBlocked) {
                Spacer(Modifier.height(dimensionResource(R.dimen.size_femto)))
                TextButton(
                    shape = ASBTheme.shapes.secondary,
                    border = BorderStroke(dimensionResource(R.dimen.size_pico), ASBTheme.colors.onBrand),
                    contentPadding = PaddingValues(dimensionResource(id = R.dimen.size_femto)),
                    onClick = enableTracking,
                    modifier = Modifier.padding(dimensionResource(R.dimen.size_nano))
                ) {
                    Text(
                        text = stringResource(R.string.at_tracking_card_enable_antitrack_txt_btn),
                        color = ASBTheme.colors.accent,
                        style = antiTrackTrackingCard.button
                    )
                }
            }
        }
    }
}
