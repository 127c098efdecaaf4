/*
 * Negative-action text inside an animated-visibility scope, drawn in the theme's onBackground
 * color with the caption style; clicking it runs the given callback.
 */
package com.torbelix.android.composables.cm

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.cmPageType

class NegativeTextContent(
    private val btnNegativeText: String?,
    private val onNegativeBnt: () -> Unit
) {
    @Composable
    fun AnimatedVisibilityScope.Content() = with(ASBTheme.colors) {
        Text(
            text = btnNegativeText ?: "",
            modifier = Modifier.clickable(
                indication = null,
                interactionSource = MutableInteractionSource(),
                onClick = onNegativeBnt
            ),
            color = onBackground,
            style = cmPageType.caption
        )
    }
}
