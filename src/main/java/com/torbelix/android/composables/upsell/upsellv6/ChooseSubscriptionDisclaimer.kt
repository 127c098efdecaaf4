/*
 * Shows a centered, secondary-colored 14sp prompt asking the user to choose a subscription. Its
 * top and bottom padding default to dimension resources, and callers can override them.
 */
package com.torbelix.android.composables.upsell.upsellv6

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * The padding defaults are read from dimension resources during composition, so they follow the
 * current configuration's resource qualifiers.
 */
@Composable
internal fun ChooseASubscriptionDisclaimer(
    modifier: Modifier = Modifier,
    paddingTop: Dp = dimensionResource(id = R.dimen.pro_content_padding_large),
    paddingBottom: Dp = dimensionResource(id = R.dimen.pro_upsell_no_padding)
) {
    // The padding is chained after the caller's modifier, so it sits inside any size or background
    // the caller already set.
    Text(
        modifier = modifier
            .padding(
                top = paddingTop,
                bottom = paddingBottom
            ),
        text = stringResource(id = R.string.pro_upsellv6_choose_subscription),
        color = ASBTheme.colors.onBackgroundSecondary,
        textAlign = TextAlign.Center,
        fontSize = 14.sp
    )
}
