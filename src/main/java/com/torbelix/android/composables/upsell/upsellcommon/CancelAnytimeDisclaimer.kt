/*
 * Renders the cancel-anytime notice as small semibold text whose bottom padding and alignment
 * depend on orientation. One flag from checkLandscapeOrientation drives both choices: portrait
 * keeps the caller's paddingBottom and centers the text, while landscape uses landscapeAlignment.
 * paddingTop applies unchanged in both cases.
 */
package com.torbelix.android.composables.upsell.upsellcommon

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

@Composable
fun CancelAnytimeDisclaimer(
    modifier: Modifier,
    paddingTop: Dp = dimensionResource(R.dimen.pro_content_padding_small),
    paddingBottom: Dp = dimensionResource(R.dimen.pro_content_padding),
    landscapeAlignment: TextAlign = TextAlign.Start
) {
    // Reading LocalConfiguration ties this composable to the configuration, so a rotation
    // recomposes it with new padding and alignment.
    val isLandscape = checkLandscapeOrientation(LocalConfiguration.current)
    // In landscape the bottom padding is replaced by the no-padding dimension
    val paddingBottomLocal = if (isLandscape) {
        dimensionResource(R.dimen.pro_upsell_no_padding)
    } else {
        paddingBottom
    }
    // Center is the portrait alignment; for example, in landscape with no argument the text is
    // start-aligned, since landscapeAlignment defaults to Start.
    var textAlign = TextAlign.Center
    if (isLandscape) {
        textAlign = landscapeAlignment
    }


    Text(
        text = stringResource(id = R.string.pro_trial_cancelation),
        modifier = modifier
            .padding(
                top = paddingTop,
                bottom = paddingBottomLocal
            ),
        color = ASBTheme.colors.onBackground,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = textAlign
    )
}
