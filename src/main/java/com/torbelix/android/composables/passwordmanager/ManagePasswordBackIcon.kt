/*
 * Draws the filled Material back arrow tinted with the theme's onSurface color; the localized back
 * string is its content description, so screen readers announce the icon.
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
fun ManagePasswordBackIcon() {
    Icon(
        imageVector = Icons.Filled.ArrowBack,
        contentDescription = stringResource(R.string.back),
        tint = ASBTheme.colors.onSurface
    )
}
