/*
 * Adds one lazy-list item holding a clickable card that shows an icon, a fixed title and a
 * blocked-tracker count. The focusAddressBar flag drives the card's visibility animation. When the
 * card appears it fades in and expands. When it leaves it shrinks vertically over 150 ms. Inside
 * the card, a ConstraintLayout places the icon at the start, the title beside it, and the subtitle
 * under the title.
 */
package com.torbelix.android.composables.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.homeType

/**
 * Anti-tracking stats card composable.
 *
 * @param focusAddressBar hides the card when true.
 * @param trackersBlocked number of trackers blocked.
 * @param onCard execute when the card is clicked.
 */
@ExperimentalPagerApi
@ExperimentalComposeUiApi
@ExperimentalMaterialApi
@ExperimentalFoundationApi
fun LazyListScope.atStatsCard(
    focusAddressBar: Boolean,
    trackersBlocked: Long,
    onCard: () -> Unit
) {
    // The item has no key or content type, so each call adds exactly one entry to the list.
    item {
        // The context is captured while composing because the plural text below is resolved
        // through Resources.getQuantityString, which is not a composable call.
        val context = LocalContext.current
        // Alpha drops to zero as soon as focusAddressBar turns true, so during the exit only the
        // height collapse is seen and the content is already transparent.
        AnimatedVisibility(
            visible = !focusAddressBar,
            modifier = Modifier.alpha(if (focusAddressBar) 0.0f else 1.0f),
            enter = fadeIn() + expandVertically(),
            exit = shrinkVertically(animationSpec = tween(durationMillis = 150))
        ) {
            // The click handler is added before the padding, so the touch area also covers the
            // outer stats_card_padding margin around the card.
            Card(
                modifier = Modifier
                    .clickable { onCard() }
                    .padding(dimensionResource(R.dimen.stats_card_padding))
                    .fillMaxWidth(),
                shape = RoundedCornerShape(dimensionResource(R.dimen.stats_card_radius)),
                backgroundColor = ASBTheme.colors.surface,
                elevation = dimensionResource(R.dimen.stats_card_elevation),
            ) {
                ConstraintLayout(modifier = Modifier.padding(dimensionResource(R.dimen.stats_card_padding))) {
                    // Each reference ties one child to the constraint blocks below, and the
                    // children refer to each other by these names.
                    val (icon, title, subtitle) = createRefs()

                    Image(
                        painter = painterResource(id = R.drawable.ic_stats),
                        contentDescription = null,
                        modifier = Modifier
                            .constrainAs(icon) {
                                start.linkTo(parent.start)
                                // The icon's end and the title's start link to each other, forming
                                // a horizontal chain. The icon is centred vertically across the
                                // whole card.
                                end.linkTo(title.start)
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                            }
                    )
                    Text(
                        text = stringResource(R.string.at_tracking_card_tracking_and_fp),
                        modifier = Modifier
                            .padding(start = dimensionResource(R.dimen.stats_card_padding))
                            .constrainAs(title) {
                                start.linkTo(icon.end)
                                end.linkTo(parent.end)
                                top.linkTo(parent.top)
                                // The title's bottom links to the subtitle's top, and the
                                // subtitle's top links back to the title's bottom. This chains the
                                // two texts as a block centred vertically.
                                bottom.linkTo(subtitle.top)
                                // The title takes all width between the icon and the parent end,
                                // so long text wraps instead of overflowing.
                                width = Dimension.fillToConstraints
                            },
                        color = ASBTheme.colors.onSurface,
                        style = homeType.h6
                    )
                    Text(
                        // Zero uses its own string; otherwise the plural quantity is capped at 1000.
                        text = if (trackersBlocked == 0L) stringResource(R.string.at_no_tracker_blocked)
                        else context.resources.getQuantityString(
                            R.plurals.at_all_time_tracker_blocked,
                            if (trackersBlocked < 1000) trackersBlocked.toInt() else 1000,
                            trackersBlocked
                        ),
                        modifier = Modifier
                            .padding(start = dimensionResource(R.dimen.stats_card_padding))
                            .constrainAs(subtitle) {
                                // Title and subtitle carry equal start padding and the same start
                                // anchor, so their text lines share one left edge.
                                start.linkTo(title.start)
                                end.linkTo(parent.end)
                                top.linkTo(title.bottom)
                                bottom.linkTo(parent.bottom)
                                width = Dimension.fillToConstraints
                            },
                        style = homeType.subtitle1,
                        color = ASBTheme.colors.onSurfaceSecondary,
                    )
                }
            }
        }
    }
}
