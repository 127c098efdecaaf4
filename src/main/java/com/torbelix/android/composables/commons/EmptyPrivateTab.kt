/*
 * Renders the empty-state screen of a private tab as one top-aligned column. The column holds a
 * round guard icon card, an optional heading, four stacked text lines and an optional auto
 * anti-track section. EmptyPrivateTab keeps no state of its own. Three boolean parameters each
 * control one AnimatedVisibility, and the caller shows or hides parts by recomposing with new
 * values. Every text line goes through NewPrivateTabBullet, so all of them share one color and the
 * h6 style.
 */
package com.torbelix.android.composables.commons

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.homeType

/**
 * Empty state of a private tab; hidden while the address bar has focus.
 */
@Composable
fun EmptyPrivateTab(
    focusAddressBar: Boolean = false,
    isUsedOnNtp: Boolean = false,
    antiTrackAvailable: Boolean = false,
) {
    // Hides the whole screen while the address bar has focus. The alpha modifier drops the content
    // to full transparency as soon as focus arrives, so the 150 ms shrink on exit runs with
    // nothing visible. Entry fades and expands with default timing.
    AnimatedVisibility(
        visible = !focusAddressBar,
        modifier = Modifier.alpha(if (focusAddressBar) 0.0f else 1.0f),
        enter = fadeIn() + expandVertically(),
        exit = shrinkVertically(tween(150))
    ) {
        // Background comes before padding, so the padded margin is painted with the theme
        // background too. fillMaxSize then takes the space left inside that padding.
        Column(
            modifier = Modifier
                .background(ASBTheme.colors.background)
                .padding(dimensionResource(R.dimen.tab_empty_card_padding))
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            Card(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = dimensionResource(R.dimen.zone_card_padding_top)),
                shape = CircleShape,
                backgroundColor = ASBTheme.colors.onBackgroundLight,
            ) {
                SvgPicture(
                    icon = R.drawable.ic_private_tab_guard,
                    modifier = Modifier
                        .padding(dimensionResource(R.dimen.tab_empty_card_padding))
                        .size(dimensionResource (R.dimen.zone_card_icon_size)),
                    contentDescription = "",
                )
            }

            // The heading appears only when isUsedOnNtp is true. It fades in place, and the lines
            // below move when it enters or leaves the column.
            AnimatedVisibility(
                visible = isUsedOnNtp,
                enter = fadeIn(), exit = fadeOut()
            ) {
                Text(
                    text = stringResource(R.string.security_mode_new_secureprivate_tab),
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                        .padding(dimensionResource(R.dimen.tab_empty_card_padding)),
                    color = ASBTheme.colors.onBackground,
                    style = homeType.h3
                )
            }

            // The first line gets vertical padding only, so it is not indented like the three that
            // follow.
            NewPrivateTabBullet(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = dimensionResource(R.dimen.tab_empty_card_padding)),
                text = stringResource(R.string.tabs_private_mode_description)
            )

            // Lines two to four form an indented block with horizontal padding. This one has top
            // padding only, the next has padding on all sides and the last has bottom padding
            // only. That leaves a single padding gap between each pair and around the block.
            NewPrivateTabBullet(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.tab_empty_card_padding),
                        start = dimensionResource(R.dimen.tab_empty_card_padding),
                        end = dimensionResource(R.dimen.tab_empty_card_padding)),
                text = stringResource(R.string.tabs_private_mode_bullet1)
            )

            NewPrivateTabBullet(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(R.dimen.tab_empty_card_padding)),
                text = stringResource(R.string.tabs_private_mode_bullet2)
            )

            NewPrivateTabBullet(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = dimensionResource(R.dimen.tab_empty_card_padding),
                        end = dimensionResource(R.dimen.tab_empty_card_padding),
                        bottom = dimensionResource(R.dimen.tab_empty_card_padding)),
                text = stringResource(R.string.tabs_private_mode_bullet3)
            )

            // The anti-track section is appended below the lines only when antiTrackAvailable is
            // true, fading in and out.
            AnimatedVisibility(
                visible = antiTrackAvailable,
                enter = fadeIn(), exit = fadeOut()
            ) {
                AutoAntiTrack()
            }
        }
    }
}

/**
 * Draws one line of text in the onBackground color with the h6 style. All spacing and width come
 * from the caller's modifier, so each call site decides its own layout.
 */
@Composable
fun NewPrivateTabBullet(
    modifier: Modifier = Modifier,
    text: String,
) {
    Text(
        text = text,
        modifier = modifier,
        color = ASBTheme.colors.onBackground,
        style = homeType.h6
    )
}
