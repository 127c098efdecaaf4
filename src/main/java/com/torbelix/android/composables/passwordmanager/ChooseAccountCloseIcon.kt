/*
 * Draws the ic_close drawable as an icon tinted with the theme's secondary on-background color,
 * with the localized close string as its content description for screen readers.
 */
package com.torbelix.android.composables.passwordmanager

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

@Composable
fun ChooseAccountCloseIcon() {
    Icon(
        painter = painterResource(id = R.drawable.ic_close),
        contentDescription = stringResource(id = R.string.close),
        tint = ASBTheme.colors.onBackgroundSecondary
    )
}
