/*
 * Wraps an optional Painter and renders it as the address bar security icon, with padding, a fixed
 * size and an accessibility description taken from resources.
 */
package com.torbelix.android.composables.commons

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R

@JvmInline
internal value class SecurityIndicatorIcon(private val securityIndicatorDrawable: Painter?) {

    @Composable
    fun Content() {
        // A null painter makes Content emit nothing, and the dimension and string resources are
        // only looked up when an icon is drawn.
        securityIndicatorDrawable?.let {
            val modifier = Modifier
                .padding(dimensionResource(id = R.dimen.addressbar_separator_half))
                .size(dimensionResource(id = R.dimen.addressbar_widget_size))
            val contentDescription = stringResource(id = R.string.acc_addressbar_security)

            Icon(
                painter = it,
                contentDescription = contentDescription,
                modifier = modifier
            )
        }
    }
}
