/*
 * Dropdown menu row for the browser menu scope that shows an optional icon followed by a label,
 * both tinted with the theme's onSurface color.
 */
package com.torbelix.android.composables.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.home.BrowserMenuScope
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

@Composable
fun BrowserMenuScope.BrowserMenuItem(
    modifier: Modifier = Modifier,
    @DrawableRes iconResource: Int? = null,
    @StringRes labelResource: Int,
    closeMenuOnClick: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // A click first closes the menu when closeMenuOnClick is true and then runs onClick; when it
    // is false, the menu stays open.
    DropdownMenuItem(
        onClick = {
            if (closeMenuOnClick) closeMenu()
            onClick()
        },
        modifier = modifier,
        enabled = enabled,
        content = {
            if (iconResource != null) {
                // The icon is decorative with a null contentDescription, so screen readers
                // announce only the label, and end padding separates it from the text; when
                // iconResource is null, the label starts at the row's start.
                Icon(
                    painter = painterResource(iconResource),
                    contentDescription = null,
                    modifier = Modifier.padding(end = dimensionResource(R.dimen.zone_switcher_menu_content_margin)),
                    tint = ASBTheme.colors.onSurface,
                )
            }
            Text(
                text = stringResource(labelResource),
                color = ASBTheme.colors.onSurface,
            )
        },
    )
}
