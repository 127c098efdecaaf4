/*
 * Draws the ic_delete_tabs drawable as an icon tinted with the theme's onSurface color and
 * described by the localized delete string.
 */
package com.torbelix.android.composables.passwordmanager

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

@Composable
fun ManagePasswordDeleteIcon() {
    // The size modifier fixes the icon to the default icon-size dimension resource, instead of the
    // size Icon would otherwise work out from the painter.
    Icon(
        painter = painterResource(id = R.drawable.ic_delete_tabs),
        contentDescription = stringResource(id = R.string.acc_pass_manager_delete),
        modifier = Modifier.size(dimensionResource(id = R.dimen.icon_size_default)),
        tint = ASBTheme.colors.onSurface
    )
}
