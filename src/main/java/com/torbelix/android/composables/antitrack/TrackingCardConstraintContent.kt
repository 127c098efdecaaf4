@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE") // Measurer, designInfoProvider and helpersHashCode are internal in constraintlayout-compose

package com.torbelix.android.composables.antitrack

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackTrackingCard
import com.torbelix.android.utils.R as UtilsR

/**
 * Trackers blocked status of the tracking card.
 *
 * @param scope The scope of the parent [ConstraintLayout]
 * @param onHelpersChanged Callback to act when 'helpers' change in the parent layout.
 * @param trackersBlocked Amount of trackers blocked.
 * @param trackingDisabled If anti-track is disabled.
 * @param trackingDisabledOnce If anti-track is disabled once.
 * @param trackersText Text to be used with [trackersBlocked]
 */
@Composable
fun TrackingCardConstraintContent(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    trackersBlocked: Long,
    trackingDisabled: Boolean,
    trackingDisabledOnce: Boolean,
    trackersText: String
) {
    // Helpers hash code before resetting the scope
    val helpersHashCode = scope.helpersHashCode
    // The hash is read before this reset, so changes to helpers during this composition can be
    // detected afterwards.
    scope.reset()

    // References are created after the reset, so each composition starts from a clean set of
    // references.
    val (cardStart, cardEnd) = scope.createRefs()

    // Left content
    Row(
        modifier = with(scope) {
            Modifier.constrainAs(cardStart) {
                start.linkTo(parent.start)
                // Ending at the chevron's start keeps long title or subtitle text from overlapping
                // the chevron.
                end.linkTo(cardEnd.start)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                // The row fills the space between the parent start and the chevron, so the texts
                // shrink before the chevron moves.
                width = Dimension.fillToConstraints
            }
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Image + padding
        Image(
            painter = painterResource(
                id =
                    if (trackersBlocked != 0L && !trackingDisabled && !trackingDisabledOnce) R.drawable.ic_at_tracking_safe
                    else R.drawable.ic_tracking_card_trackers_allowed
            ),
            contentDescription = null,
            modifier = Modifier
                .padding(end = dimensionResource(R.dimen.at_tracking_card_trk_fp_card_icon_end_padding))
                .size(dimensionResource(R.dimen.at_tracking_card_ic_check_size))
        )
        // Texts (title, subtitle)
        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(id = R.string.at_tracking_card_tracking_and_fp),
                color = ASBTheme.colors.onSurface,
                style = antiTrackTrackingCard.body1
            )
            Text(
                text = trackersText,
                style = antiTrackTrackingCard.subtitle2,
                color = ASBTheme.colors.onSurfaceSecondary
            )
        }
    }

    // Right content
    Icon(
        painter = painterResource(id = UtilsR.drawable.ic_chevron_right),
        contentDescription = null,
        modifier = with(scope) {
            Modifier.constrainAs(cardEnd) {
                // There is no start link, so the chevron keeps its intrinsic size at the parent
                // end; its padding is applied after the constraints.
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }
        }
            .padding(end = dimensionResource(R.dimen.at_tracking_card_trk_fp_card_chevron_end_padding)),
        tint = ASBTheme.colors.onSurfaceSecondary
    )

    // Notify when the helpers changed during this composition
    if (scope.helpersHashCode != helpersHashCode) {
        // Called only when the helpers hash differs from the value taken before the reset;
        // unchanged helpers trigger no callback.
        onHelpersChanged()
    }
}
