package com.torbelix.android.composables.commons

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/**
 * An icon tinted in the given colour that runs onClick when enabled. A null icon draws nothing.
 */
@Composable
fun IconButton(
    enabled: Boolean = true,
    onClick: () -> Unit,
    icon: Painter?,
    contentDescription: String?,
    color: Color,
    modifier: Modifier = Modifier
) {
    if (icon == null) return
    androidx.compose.material.IconButton(onClick = onClick, enabled = enabled, modifier = modifier) {
        Icon(painter = icon, contentDescription = contentDescription, tint = color)
    }
}
