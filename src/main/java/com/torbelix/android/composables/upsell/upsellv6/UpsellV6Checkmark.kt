/*
 * Draws a fixed-size bullet icon, a green check when checked is true and an X otherwise, pushed
 * down by the standard content padding.
 */
package com.torbelix.android.composables.upsell.upsellv6

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.torbelix.android.ui.R

@Composable
internal fun UpsellV6Checkmark(modifier: Modifier, checked: Boolean, contentDescription: String) {
    // The description does not change with checked, so the caller passes text that matches the
    // state. The padding is applied before size, so the icon keeps its full size and the padding
    // adds to the height.
    Image(
        painter = painterResource(
            id = if (checked) R.drawable.ic_bullet_check_green_static
            else R.drawable.ic_bullet_check_x
        ),
        contentDescription = contentDescription,
        modifier = modifier
            .padding(top = dimensionResource(id = R.dimen.pro_content_padding))
            .size(dimensionResource(id = R.dimen.pro_bullet_icon_size))
    )
}
