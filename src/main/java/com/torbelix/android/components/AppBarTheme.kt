/*
 * Maps a color to an app bar theme by its luminance, and offers a light-color check that delegates
 * to ThemeUtils.
 */
package com.torbelix.android.components

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.torbelix.android.utils.ThemeUtils

/**
 * Options for AppBar's theme, picked by the luminance of a color.
 */
enum class AppBarTheme {
    DEFAULT,
    LIGHT,
    DARK;


    companion object {

        @JvmStatic
        fun forColor(@ColorInt color: Int): AppBarTheme {
            val luminance = ColorUtils.calculateLuminance(color)
            // For example, luminance 0.3 gives DARK, 0.7 gives LIGHT and white at 1.0 gives
            // DEFAULT.
            if (luminance <= 0.5) return DARK
            return if (luminance <= 0.9f) LIGHT else DEFAULT
        }

        @JvmStatic
        fun isLight(color: Int): Boolean = ThemeUtils.isColorLight(color)
    }
}
