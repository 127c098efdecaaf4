/*
 * Holds one composable lambda, stored once as a value, that draws the more-options icon from the
 * ic_more drawable with the theme's onSurface tint.
 */
package com.torbelix.android.composables.home

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

object ComposableSingletonsBrowserMenuDropdownKt {
    /**
     * The lambda object is created only once, but the drawable, accessibility string and theme
     * color are read each time it composes, so locale or theme changes still show.
     */
    @Suppress("TestFunctionName", "FunctionName")
    internal val moreIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_more),
            contentDescription = stringResource(id = R.string.acc_bottombar_bm),
            tint = ASBTheme.colors.onSurface,
        )
    }
}
