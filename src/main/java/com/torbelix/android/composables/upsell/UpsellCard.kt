/*
 * Shows a caller-supplied upsell view with a close button layered in its top-end corner. Tapping
 * the button only invokes onClose, so hiding the card is up to the caller. The green ripple theme
 * is provided just around the button, so the upsell content's ripples keep the surrounding theme.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.upsell

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.GreenRippleTheme

@Composable
fun UpsellCard(
    modifier: Modifier,
    upsellView: @Composable () -> Unit,
    onClose: () -> Unit,
) {
    // Box draws its children in declaration order, so the button emitted after upsellView sits
    // above it, and TopEnd alignment pins it to the corner.
    Box(
        contentAlignment = Alignment.TopEnd,
        modifier = modifier
    ) {
        upsellView()
        CompositionLocalProvider(
            LocalRippleTheme provides GreenRippleTheme
        ) {
            // The interaction source is remembered so that its press state survives recomposition
            // instead of starting fresh on each pass.
            IconButton(
                interactionSource = remember { MutableInteractionSource() },
                onClick = { onClose() }
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    modifier = Modifier.size(24.dp),
                    contentDescription = "upsell close button",
                    tint = MaterialTheme.colors.onSurface
                )
            }
        }
    }
}
