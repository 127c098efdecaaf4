/*
 * Shows the seven-day trial string as a single Text. Callers can replace its colour, horizontal
 * padding and style, which default to the theme accent, pro_content_padding and body2.
 */
package com.torbelix.android.composables.upsell.upsellcommon

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * The line under the plans that says the subscription starts with a seven-day free trial.
 */
@Composable
fun SevenDayTrialDisclaimer(
    modifier: Modifier = Modifier,
    color: Color = ASBTheme.colors.accent,
    horizontalPadding: Dp = dimensionResource(R.dimen.pro_content_padding),
    style: TextStyle = ASBTheme.typography.body2
) {
    // The padding is chained after the caller's modifier, so any padding the caller set lies
    // outside this horizontal inset.
    Text(
        text = stringResource(id = R.string.pro_seven_day_trial),
        modifier = modifier.padding(horizontal = horizontalPadding),
        color = color,
        style = style
    )
}
