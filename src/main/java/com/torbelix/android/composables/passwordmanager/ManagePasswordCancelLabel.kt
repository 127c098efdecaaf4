/*
 * Renders the localized cancel text in the theme accent color using the login-details dialog
 * button style; as a RowScope extension it can only be called inside a Row.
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
fun RowScope.ManagePasswordCancelLabel() {
    Text(
        text = stringResource(R.string.btn_cancel),
        color = ASBTheme.colors.accent,
        style = loginDetailsDialogType.button
    )
}
