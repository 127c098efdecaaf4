/*
 * Renders the localized cancel text in the accent color like ManagePasswordCancelLabel, but styled
 * with managePasswordType.button instead of the login-details dialog button style; callable only
 * inside a Row.
 */
package com.torbelix.android.composables.passwordmanager

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.managePasswordType

@Composable
fun RowScope.ManagePasswordScreenCancelLabel() {
    Text(
        text = stringResource(R.string.btn_cancel),
        color = ASBTheme.colors.accent,
        style = managePasswordType.button
    )
}
