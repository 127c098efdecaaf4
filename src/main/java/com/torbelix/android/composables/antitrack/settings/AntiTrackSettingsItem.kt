/*
 * Draws one removable domain row. The domain text takes the spare width and a remove icon button
 * sits at the end, with its click handed straight to the caller's callback.
 */
package com.torbelix.android.composables.antitrack.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/** One excluded domain of the anti-tracking settings, with its remove button. */
@Composable
fun AntiTrackSettingsItem(url: String, onRemove: () -> Unit) {
    // Only the start is padded, and vertical centring keeps the text and the button aligned on one
    // line.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = dimensionResource(id = R.dimen.at_settings_horizontal_padding)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A weight of 1 gives the text all the width the button leaves, so a long domain wraps
        // instead of pushing the button out.
        Text(
            text = url,
            style = ASBTheme.typography.body1,
            color = ASBTheme.colors.onBackground,
            modifier = Modifier.weight(1f)
        )
        // The test tag lets UI tests find the button; what removal does is decided by the caller.
        IconButton(onClick = onRemove, modifier = Modifier.testTag("remove_button")) {
            Icon(
                painter = painterResource(id = R.drawable.ic_remove),
                contentDescription = stringResource(id = R.string.at_settings_dialog_remove_item),
                tint = ASBTheme.colors.onBackground
            )
        }
    }
}
