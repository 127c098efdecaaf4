/*
 * Holds one stored composable lambda that draws the address bar's download icon. The icon is
 * tinted with the theme's disabled on-surface color and sized from the address bar dimension
 * resources.
 */
package com.torbelix.android.composables.commons

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

internal object ComposableSingletonsAddressBarKt {
    /**
     * Padding comes before size in the modifier chain, so the half-separator inset sits outside
     * the sized box. The icon's total footprint is the widget size plus that padding on each side.
     */
    internal val downloaderIcon: @Composable () -> Unit =
        {
            Icon(
                painterResource(R.drawable.ic_addressbar_file_download),
                stringResource(R.string.acc_addressbar_downloader),
                Modifier
                    .padding(dimensionResource(R.dimen.addressbar_separator_half))
                    .size(dimensionResource(R.dimen.addressbar_widget_size)),
                ASBTheme.colors.onSurfaceDisabled
            )
        }
}
