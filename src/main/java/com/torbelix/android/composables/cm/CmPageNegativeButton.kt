/*
 * Shows the negative choice as a plain caption-styled text label that calls onNegativeBnt when
 * tapped. As an extension on AnimatedVisibilityScope it can only be called inside an
 * AnimatedVisibility content block.
 */
package com.torbelix.android.composables.cm

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.cmPageType

@Composable
fun AnimatedVisibilityScope.CmPageNegativeButton(btnNegativeText: String?, onNegativeBnt: () -> Unit) {
    // A null label becomes empty text, and indication = null gives no ripple. Because clickable
    // wraps the later padding, the vertical padding enlarges the tap area.
    Text(
        text = btnNegativeText ?: "",
        modifier = Modifier
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = onNegativeBnt
            )
            .padding(horizontal = 0.dp, vertical = dimensionResource(id = R.dimen.cm_page_button_vpad)),
        color = ASBTheme.colors.onBackground,
        style = cmPageType.caption
    )
}
