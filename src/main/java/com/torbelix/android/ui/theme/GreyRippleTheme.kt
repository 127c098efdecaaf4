/*
 * Provides a ripple theme whose color is the current palette's disabled on-background grey. Its
 * opacity follows the system light or dark mode.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object GreyRippleTheme : RippleTheme {
    @Composable
    override fun defaultColor(): Color = ASBTheme.colors.onBackgroundDisabled

    @Composable
    override fun rippleAlpha(): RippleAlpha {
        // Alpha is computed for black content, not the grey, so opacity matches
        // WhiteRippleTheme's.
        return RippleTheme.defaultRippleAlpha(Color.Black, lightTheme = !isSystemInDarkTheme())
    }
}
