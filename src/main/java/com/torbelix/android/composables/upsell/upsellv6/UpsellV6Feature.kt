/*
 * Draws one feature row as a column of two string resources. The title uses bold16 in
 * onBackground, and the description below it uses body2 in onBackgroundSecondary.
 */
package com.torbelix.android.composables.upsell.upsellv6

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * One row of the free/pro comparison: the feature's name over a line that describes it.
 */
@Composable
internal fun UpsellV6Feature(modifier: Modifier, @StringRes title: Int, @StringRes description: Int) {
    // Rows add only top padding, so this padding is what spaces consecutive rows apart.
    Column(modifier = modifier.padding(top = dimensionResource(id = R.dimen.pro_content_padding))) {
        Text(
            text = stringResource(id = title),
            color = ASBTheme.colors.onBackground,
            style = ASBTheme.typography.bold16
        )
        Text(
            text = stringResource(id = description),
            color = ASBTheme.colors.onBackgroundSecondary,
            style = ASBTheme.typography.body2
        )
    }
}
