/*
 * Lays out the anti-tracking card body in a ConstraintLayout with three parts: a blocked-trackers
 * count pinned to the top, a prompt text, and a disabled-state block. The two flags decide, in the
 * same order in both constraint blocks, which of the last two parts is shown and what each one
 * anchors to. trackingDisabled is checked first, so it wins when both flags are true. Padding
 * resources are read once at the top of the layout scope and then used by the constraint lambdas.
 */
package com.torbelix.android.composables.antitrack

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import com.torbelix.android.ui.R

/**
 * Outcomes: with trackingDisabled true, the prompt sits under the count and the disabled block is
 * laid over it. With only trackingDisabledOnce true, the prompt is Gone and the disabled block is
 * centred vertically in the card. With neither flag set, the prompt shows and the disabled block
 * is Gone.
 */
@Composable
internal fun TrackingCardContent(
    trackersBlocked: Long,
    trackingDisabled: Boolean,
    trackingDisabledOnce: Boolean,
    trackersText: String
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = dimensionResource(id = R.dimen.at_tracking_card_trk_fp_card_content_hpadding),
                vertical = dimensionResource(id = R.dimen.at_tracking_card_trk_fp_card_content_vpadding)
            )
    ) {

        // The three references are shared between the constraint blocks below, so the prompt and
        // disabled block can anchor to earlier siblings.
        val (cmpTrackersBlocked, cmpByText, cmpTrackersDisabled) = createRefs()
        // Constraint blocks are not composable, so resources are resolved here
        val lblVPadding = dimensionResource(id = R.dimen.at_graph_lbl_vpadding)
        val divLineVPadding = dimensionResource(id = R.dimen.at_tracker_list_trk_fp_card_div_line_vpadding)

        TrackingCardTrackersBlocked(
            modifier = Modifier
                .constrainAs(cmpTrackersBlocked) {
                    centerHorizontallyTo(parent)
                    // The 1dp start and end margins, together with fillToConstraints, make the
                    // count as wide as the padded parent less 1dp on each side.
                    start.linkTo(parent.start, 1.dp)
                    end.linkTo(parent.end, 1.dp)
                    width = Dimension.fillToConstraints
                }
                .fillMaxWidth(),
            trackersBlocked = trackersBlocked
        )
        TrackingCardPrompt(
            modifier = Modifier
                .constrainAs(cmpByText) {

                    when {
                        trackingDisabled -> {
                            top.linkTo(
                                anchor = cmpTrackersBlocked.bottom,
                                margin = lblVPadding
                            )
                            centerHorizontallyTo(parent)
                            visibility =
                                Visibility.Visible
                        }
                        // This branch is reached only when trackingDisabled is false, so a
                        // one-time disable hides the prompt entirely.
                        trackingDisabledOnce -> {
                            centerHorizontallyTo(parent)
                            top.linkTo(parent.top, 1.dp)
                            bottom.linkTo(parent.bottom, 1.dp)
                            visibility = Visibility.Gone
                        }
                        else -> {
                            centerHorizontallyTo(parent)
                            top.linkTo(
                                anchor = cmpTrackersBlocked.bottom,
                                margin = lblVPadding
                            )
                            visibility =
                                Visibility.Visible
                        }
                    }

                    width = Dimension.fillToConstraints

                }
                .fillMaxWidth(),
            text = trackersText
        )
        TrackingCardDisabled(
            modifier = Modifier
                .constrainAs(cmpTrackersDisabled) {

                    when {
                        trackingDisabled -> {
                            centerHorizontallyTo(parent)
                            // The anchor is the prompt's top edge, not its bottom, so this block
                            // starts divLineVPadding below the top of the prompt and overlaps it.
                            top.linkTo(
                                anchor = cmpByText.top,
                                margin = divLineVPadding
                            )
                            visibility = Visibility.Visible
                        }
                        trackingDisabledOnce -> {
                            top.linkTo(parent.top, 1.dp)
                            centerHorizontallyTo(parent)
                            bottom.linkTo(parent.bottom, 1.dp)
                            visibility = Visibility.Visible
                        }
                        // The first branch has already handled true, so this condition always
                        // holds here and acts as the else case; every flag combination sets a
                        // visibility.
                        trackingDisabled.not() -> {
                            top.linkTo(parent.top, 1.dp)
                            centerHorizontallyTo(parent)
                            bottom.linkTo(parent.bottom, 1.dp)
                            visibility = Visibility.Gone
                        }
                    }

                    // centerHorizontallyTo links both horizontal edges to the parent, so
                    // fillToConstraints makes the block as wide as the parent before its own
                    // padding is applied.
                    width = Dimension.fillToConstraints

                }
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(id = R.dimen.at_tracking_card_trk_fp_card_hpadding),
                    vertical = dimensionResource(id = R.dimen.at_tracking_card_trk_fp_card_vpadding)
                )
        )

    }
}
