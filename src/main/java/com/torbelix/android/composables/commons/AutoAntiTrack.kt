/*
 * Puts one row on screen: an SVG icon sized by the widget icon dimension, then a
 * NewPrivateTabBullet carrying the auto anti-track string, both centred vertically.
 */
package com.torbelix.android.composables.commons

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R

/** Private tab's note that anti-tracking runs there on its own: the tracking-on icon and a bullet text. */
@Composable
fun AutoAntiTrack() {
    // The same tab_empty_card_padding value pads the whole row and also sets the bullet's start
    // gap from the icon, so changing it moves both.
    Row(
        modifier = Modifier.padding(dimensionResource(R.dimen.tab_empty_card_padding)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SvgPicture(
            icon = R.drawable.ic_at_tracking_on,
            modifier = Modifier.size(dimensionResource(R.dimen.widget_icon_size)),
        )
        NewPrivateTabBullet(
            modifier = Modifier.padding(start = dimensionResource(R.dimen.tab_empty_card_padding)),
            text = stringResource(R.string.uikit_auto_anti_track)
        )
    }
}
