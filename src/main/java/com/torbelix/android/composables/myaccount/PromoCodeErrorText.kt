/*
 * Builds the content lambda for an animated-visibility block that shows a promo-code error message
 * as styled critical-colour text, inset only at the start edge.
 */
package com.torbelix.android.composables.myaccount

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.textFieldError

fun promoCodeErrorText(errorText: Int?): @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
        text = stringResource(id = errorText!!),
        modifier = Modifier.padding(
            start = dimensionResource(R.dimen.auth_helper_margin),
            top = 0.dp,
            end = 0.dp,
            bottom = 0.dp
        ),
        color = ASBTheme.colors.critical,
        style = textFieldError.body1
    )
}
