/*
 * Renders the localized delete text in the theme accent color with the login-details dialog button
 * style; being a RowScope extension, it must be called inside a Row.
 */
package com.torbelix.android.composables.passwordmanager

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.loginDetailsDialogType

@Composable
fun RowScope.ManagePasswordDeleteLabel() {
    Text(
        text = stringResource(R.string.delete),
        color = ASBTheme.colors.accent,
        style = loginDetailsDialogType.button
    )
}
