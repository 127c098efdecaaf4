/*
 * Shows the choose-subscription prompt as one Text whose style the caller must supply, colored by
 * default with ASBTheme's accent. Only the top padding depends on orientation: the no-padding
 * dimension when checkLandscapeOrientation reports landscape for the current configuration,
 * otherwise pro_content_padding.
 */
package com.torbelix.android.composables.upsell.upsellcommon

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

@Composable
fun ChooseProDisclaimer(
    modifier: Modifier = Modifier,
    style: TextStyle,
    color: Color = ASBTheme.colors.accent
) {
    val paddingTope = if (checkLandscapeOrientation(LocalConfiguration.current)) {
        dimensionResource(R.dimen.pro_upsell_no_padding)
    } else {
        dimensionResource(R.dimen.pro_content_padding)
    }
    Text(
        text = stringResource(id = R.string.pro_choose_subscription),
        modifier = modifier
            .padding(
                top = paddingTope
            ),
        color = color,
        style = style
    )
}
