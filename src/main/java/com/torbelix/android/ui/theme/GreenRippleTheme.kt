@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Green (accent colour) ripple, with alpha taken from the system dark setting like the grey and white ones.
 */
object GreenRippleTheme : RippleTheme {
    @Composable
    override fun defaultColor(): Color = ASBTheme.colors.accent

    @Composable
    override fun rippleAlpha(): RippleAlpha {
        return RippleTheme.defaultRippleAlpha(Color.Black, lightTheme = !isSystemInDarkTheme())
    }
}
