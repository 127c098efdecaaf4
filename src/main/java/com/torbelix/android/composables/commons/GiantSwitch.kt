package com.torbelix.android.composables.commons

import androidx.compose.material.Switch
import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale

/**
 * The big on/off switch at the top of a settings screen: a switch drawn at twice its size.
 */
@Composable
fun GiantSwitch(
    checked: Boolean,
    onCheckedChanged: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: SwitchColors = SwitchDefaults.colors(),
) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChanged,
        modifier = modifier.scale(2f),
        enabled = enabled,
        colors = colors,
    )
}
