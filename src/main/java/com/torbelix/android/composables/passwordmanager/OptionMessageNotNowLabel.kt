/*
 * Renders the localized not-now text, uppercased, in the accent color with the login-details
 * dialog button style; callable only inside a Row.
 */
package com.torbelix.android.composables.passwordmanager

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.loginDetailsDialogType
import java.util.Locale

@Composable
fun RowScope.OptionMessageNotNowLabel() {
    // Uppercasing uses the device's default locale, so casing follows that locale's rules, for
    // example Turkish dotted capitals.
    Text(
        text = stringResource(R.string.not_now).uppercase(Locale.getDefault()),
        color = ASBTheme.colors.accent,
        style = loginDetailsDialogType.button
    )
}
