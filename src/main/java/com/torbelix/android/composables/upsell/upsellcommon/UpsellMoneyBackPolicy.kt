/*
 * Two public variants draw the same money-back string through one private composable. They differ
 * only in colour: accent for V1 and onBackground for V2.
 */
package com.torbelix.android.composables.upsell.upsellcommon

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.proTypeChoose

/** Upsell V1's money-back line, in the accent colour. */
@Composable
fun UpsellV1MoneyBackPolicy(modifier: Modifier = Modifier) = MoneyBackPolicy(modifier, ASBTheme.colors.accent)

/** Upsell V2's (and V3's) money-back line, in the body colour. */
@Composable
fun UpsellV2MoneyBackPolicy(modifier: Modifier = Modifier) = MoneyBackPolicy(modifier, ASBTheme.colors.onBackground)

/**
 * Both variants share this. The style is always proTypeChoose.body1, and the caller's modifier is
 * applied unchanged.
 */
@Composable
private fun MoneyBackPolicy(modifier: Modifier, color: Color) {
    Text(
        text = stringResource(id = R.string.pro_money_back_policy),
        modifier = modifier,
        color = color,
        style = proTypeChoose.body1
    )
}
