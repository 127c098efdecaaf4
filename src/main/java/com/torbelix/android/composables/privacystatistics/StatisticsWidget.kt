/*
 * Draws one statistics row as a flat card, with an icon beside a title and a description, and
 * colours all three from an active flag. The caller passes the card's outer modifier and a
 * separate icon modifier. Paddings come from dimension resources, colours from ASBTheme and text
 * styles from privacyStatisticsType. A preview shows one active row built from the ad-blocking
 * strings.
 */
package com.torbelix.android.composables.privacystatistics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.privacyStatisticsType

/**
 * When active is false, the icon and title switch to the disabled on-background colour, and the
 * description keeps the accent hue at 0.7 alpha instead of going grey.
 */
@Composable
fun StatisticsWidget(modifier: Modifier, iconModifier: Modifier, active: Boolean, title: String, description: String?) {
    // A rectangle shape and the no-elevation dimension make the card read as a plain list row
    // rather than a raised tile.
    Card(modifier = modifier.fillMaxWidth(), shape = RectangleShape, backgroundColor = ASBTheme.colors.background, elevation = dimensionResource(id = R.dimen.no_elevation_card)) {
        Row(modifier = Modifier
                .fillMaxSize()
                .padding(
                        horizontal = dimensionResource(id = R.dimen.statistics_item_horizontal_padding),
                        vertical = dimensionResource(id = R.dimen.statistics_item_vertical_padding)),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // With a null contentDescription, accessibility services skip the icon and read only
            // the two texts. The start padding is chained after whatever the caller already put on
            // iconModifier.
            Icon(
                    painter = painterResource(id = R.drawable.ic_statistics_item),
                    contentDescription = null, modifier = iconModifier
                    .padding(
                            start = dimensionResource(R.dimen.statistics_item_icon_padding_start)
                    ),
                    tint = if (active) { ASBTheme.colors.onBackground } else { ASBTheme.colors.onBackgroundDisabled }
            )
            // Title sits above description, both left-aligned; the start padding keeps the text
            // clear of the icon.
            Column(modifier = Modifier.padding(start = dimensionResource(id = R.dimen.statistics_item_horizontal_widget_padding)), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) { //NOSONAR horizontal arrangement is not applicable
                Text(text = title, modifier = Modifier
                        .padding(
                                bottom = dimensionResource(id = R.dimen.statistics_item_text_padding_bottom)
                        ),
                        color = if (active) { ASBTheme.colors.onBackground } else { ASBTheme.colors.onBackgroundDisabled },
                        style = privacyStatisticsType.body1)
                // A null description becomes an empty Text, so the column keeps its second line
                // and its layout.
                Text(text = description ?: "",
                        color = if (active) { ASBTheme.colors.accent } else { ASBTheme.colors.accent.copy(alpha = .7f) },
                        style = privacyStatisticsType.body2)
            }
        }
    }
}

@Preview
@Composable
fun StatisticsWidgetPreview() {
    // Shows only the active state, with both texts filled in.
    StatisticsWidget(Modifier, Modifier, true, stringResource(R.string.stats_settings_ads_blocked), stringResource(R.string.stats_settings_ads_blocked_descr))
}
