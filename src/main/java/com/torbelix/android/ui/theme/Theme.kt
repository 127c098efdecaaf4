/*
 * Chooses the dark or light palette from the system setting, unless a caller overrides it. The
 * palette is exposed through LocalAsbTheme, and content is wrapped in a default MaterialTheme.
 */
package com.torbelix.android.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * As a static local, a palette change recomposes the whole provided subtree. Readers outside any
 * ASBTheme get the light palette.
 */
val LocalAsbTheme = staticCompositionLocalOf<ASBColors> { themeLight }

@Composable
fun ASBTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val colorScheme = if (darkTheme) { themeDark } else { themeLight }
    CompositionLocalProvider(LocalAsbTheme provides colorScheme) {
        MaterialTheme(
            content = content
        )
    }
}
