/*
 * Renders the private security mode description: a full-size column on the theme background
 * holding a circular accent card, a one-line caption and six check-marked bullet lines. Two
 * bullets depend on the zone: isDeleteTabs picks the history on or off text, and isDoNotTrack
 * picks the do-not-track on or off text. The other four bullets are fixed strings.
 * ZoneCardBulletPoint draws each bullet as a row of a tinted check icon and text. It is stateless,
 * so every composition rebuilds the list from the zone it is given.
 */
package com.torbelix.android.composables.tabswitcher

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.zoneCardEmptyIndicatorPrivate

/**
 * Only isDeleteTabs and isDoNotTrack are read from the zone, and the parameter is non-null, so the
 * caller must already have a zone to show.
 */
@Composable
fun TabZonePrivateEmptyIndicatorDefault(
    zone: ZoneModel,
) {
    val context = LocalContext.current
    // Vertical padding is zero, so all vertical spacing comes from the top paddings of the card,
    // the caption and the first bullet.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ASBTheme.colors.background)
            .padding(
                horizontal = dimensionResource(id = R.dimen.zone_card_padding_empty_indicator),
                vertical = 0.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {


        Card(
            modifier = Modifier.padding(top = dimensionResource(id = R.dimen.zone_card_padding_top)),
            shape = CircleShape,
            backgroundColor = ASBTheme.colors.accent,
            elevation = dimensionResource(id = R.dimen.no_elevation_card),
        ) {

        }

        // With maxLines 1 and Ellipsis, a caption too long for the width is cut to one line ending
        // in an ellipsis.
        Text(
            text = stringResource(id = R.string.security_mode_secureprivate),
            modifier = Modifier.padding(top = dimensionResource(id = R.dimen.zone_card_margin_header)),
            color = ASBTheme.colors.onBackground,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = zoneCardEmptyIndicatorPrivate.caption
        )
        // Only this bullet gets the header margin on top, separating the list from the caption.
        // Later bullets are spaced only by each row's bottom padding.
        ZoneCardBulletPoint(
            text = stringResource(id = if (zone.isDeleteTabs) R.string.security_mode_bullet_history_on else R.string.security_mode_bullet_history_off),
            modifier = Modifier.padding(top = dimensionResource(id = R.dimen.zone_card_margin_header))
        )
        ZoneCardBulletPoint(text = stringResource(id = R.string.security_mode_bullet_prevent_screenshots))
        ZoneCardBulletPoint(
            text = stringResource(
                id = if (zone.isDoNotTrack) R.string.security_mode_bullet_dnt_on else R.string.security_mode_bullet_dnt_off
            )
        )
        ZoneCardBulletPoint(text = stringResource(id = R.string.security_mode_bullet_https))
        ZoneCardBulletPoint(text = stringResource(id = R.string.security_mode_bullet_vpn))
        ZoneCardBulletPoint(text = stringResource(id = R.string.security_mode_bullet_ads))
    }
}

/**
 * The caller's modifier comes first in the chain, so its padding sits outside the row's own
 * padding. For the first bullet that means the header margin, then the row's zero top padding.
 */
@Composable
fun ZoneCardBulletPoint(
    text: String,
    modifier: Modifier = Modifier,
) {
    // fillMaxWidth is applied after padding, so the row fills the full width, with content inset
    // by the start and end padding.
    Row(
        modifier = modifier
            .padding(
                start = dimensionResource(id = R.dimen.zone_card_padding_empty_indicator),
                top = 0.dp,
                end = dimensionResource(id = R.dimen.zone_card_padding_empty_indicator),
                bottom = dimensionResource(id = R.dimen.zone_card_padding_empty_indicator_bullet),
            )
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // A null contentDescription marks the icon as decorative. Its end padding reuses the
        // bullet dimension as the gap between the check and the text.
        Image(
            painter = painterResource(id = R.drawable.ic_check),
            contentDescription = null,
            modifier = Modifier.padding(end = dimensionResource(id = R.dimen.zone_card_padding_empty_indicator_bullet)),
            colorFilter = ColorFilter.tint(ASBTheme.colors.accent)
        )
        // No overflow is given, so text longer than two lines is clipped by the default overflow
        // rather than ellipsized.
        Text(
            text = text,
            color = ASBTheme.colors.onBackground,
            maxLines = 2,
            style = zoneCardEmptyIndicatorPrivate.body1
        )
    }
}
