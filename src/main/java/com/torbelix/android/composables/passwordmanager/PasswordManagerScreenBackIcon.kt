/*
 * Draws the filled Material back arrow with the onSurface tint and the localized back string as
 * its content description, the same as ManagePasswordBackIcon.
 */
package com.torbelix.android.composables.passwordmanager

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

@Composable
fun PasswordManagerScreenBackIcon() {
    Icon(
        imageVector = Icons.Filled.ArrowBack,
        contentDescription = stringResource(R.string.back),
        tint = ASBTheme.colors.onSurface
    )
}
