/*
 * Shows the anti-tracking settings description as one padded paragraph, in the theme's body style
 * and background text colour.
 */
package com.torbelix.android.composables.antitrack.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/** Top of the anti-tracking settings list: what the excluded domains are. */
@Composable
fun AntiTrackSettingsHeader() {
    // Start and end share the horizontal dimension and the top uses the item vertical one; no
    // bottom padding is added here.
    Text(
        text = stringResource(id = R.string.at_settings_description),
        style = ASBTheme.typography.body1,
        color = ASBTheme.colors.onBackground,
        modifier = Modifier.padding(
            start = dimensionResource(id = R.dimen.at_settings_horizontal_padding),
            end = dimensionResource(id = R.dimen.at_settings_horizontal_padding),
            top = dimensionResource(id = R.dimen.at_settings_item_vert_padding)
        )
    )
}
