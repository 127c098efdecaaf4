/*
 * Picks a time-of-day greeting string and colors the status and navigation bars. The applyThemed
 * methods pass a dynamic color to resolveBarColor, which turns it into the color to paint. That
 * color is either the window's current status bar color, a color resolved from the theme through
 * resolveThemedAttribute, or the input color itself. colorStatusBar and colorNavBar then paint the
 * bar and use isColorLight to set or clear the matching light-bar flag, so the system icons
 * contrast with the new color.
 */
package com.torbelix.android.utils

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.Window
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.graphics.ColorUtils
import com.torbelix.android.ui.R
import java.util.Calendar

object ThemeUtils {

    @JvmStatic
    val greeting: Int
        /**
         * The hour is read from the device's current local time on every access. Hours 6–11 give
         * morning and 12–17 give afternoon; every other hour, including 0–5, gives evening, so
         * hour 5 and hour 18 both return the evening string.
         */
        @StringRes get() {
            val c = Calendar.getInstance()
            val timeOfDay = c[Calendar.HOUR_OF_DAY]
            return if (6 <= timeOfDay && timeOfDay < 12) {
                R.string.ssp_greet_morning
            } else if (12 <= timeOfDay && timeOfDay < 18) {
                R.string.ssp_greet_afternoon
            } else {
                R.string.ssp_greet_evening
            }
        }

    /**
     * A luminance above 0.5 counts as light. White has luminance 1 and darkness 0, so it is light.
     * Mid grey 0x808080 has luminance of about 0.22 and darkness of about 0.78, so it is dark.
     * Fully transparent input is always reported as dark.
     */
    @JvmStatic
    fun isColorLight(@ColorInt color: Int): Boolean {
        if (color == Color.TRANSPARENT) return false
        val darkness = 1 - ColorUtils.calculateLuminance(color)
        return darkness < 0.5
    }

    /**
     * Returns an ARGB color for a bar. The attribute and the default resource are only used when
     * the theme has to be consulted.
     */
    private fun resolveBarColor(window: Window, base: View, @ColorInt dynamicColor: Int,
                                @AttrRes attribute: Int, @ColorRes defaultResId: Int): Int {
        val color: Int
        when {
            // Int.MIN_VALUE (0x80000000) acts as a "no dynamic color" marker and keeps the
            // window's current status bar color. Its alpha of 0x80 would also match the next
            // branch, so this check must come first.
            dynamicColor == Int.MIN_VALUE -> {
                color = window.statusBarColor
            }
            (0xff and (dynamicColor ushr 24)) < 255 -> {
                // This branch runs when the dynamic color is not fully opaque, for example
                // 0x80FF0000 with alpha 128. The bar then takes the themed attribute's color, or
                // the default color resource if the attribute does not resolve.
                val theme = base.context.theme
                val styleOrResId = resolveThemedAttribute(base.context, attribute, defaultResId)
                color = theme.resources.getColor(styleOrResId, theme)
            }
            else -> {
                // mask alpha with solid 0xff
                color = dynamicColor or (0xff shl 24)
            }
        }
        return color
    }

    /**
     * Paints both bars with the same color, each with its own light-flag handling.
     */
    @JvmStatic
    fun colorSystemBars(window: Window, @ColorInt color: Int) {
        colorStatusBar(window, color)
        colorNavBar(window, color)
    }

    /**
     * Reads the existing system UI flags so that only the light-status-bar bit changes. All other
     * visibility flags are written back unchanged.
     */
    fun colorStatusBar(window: Window, @ColorInt color: Int) {
        var flags : Int = window.decorView.systemUiVisibility
        flags = if (isColorLight(color)) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        window.statusBarColor = color
        window.decorView.systemUiVisibility = flags
    }

    /**
     * Works like colorStatusBar but on the navigation bar's light flag. It also adjusts the extra
     * navigation bar properties on newer API levels.
     */
    fun colorNavBar(window: Window, @ColorInt color: Int) {
        var flags : Int = window.decorView.systemUiVisibility
        flags = if (isColorLight(color)) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
        window.navigationBarColor = color
        // Turns off contrast enforcement so the system does not draw its own scrim over the chosen
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        // Sets the divider line above the navigation bar to the same color as the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.navigationBarDividerColor = color
        }
        window.decorView.systemUiVisibility = flags
    }

    fun applyThemedNavBar(window: Window, base: View, @ColorInt dynamicColor: Int) {
        colorNavBar(window,
            resolveBarColor(window, base, dynamicColor, android.R.attr.navigationBarColor, R.color.surface))
    }

    /**
     * Each bar is resolved separately: the status bar uses the app's own status bar attribute and
     * the navigation bar uses the platform attribute. Both fall back to the surface color.
     */
    @JvmStatic
    fun applyThemedSystemBars(window: Window, base: View, @ColorInt dynamicColor: Int) {
        colorStatusBar(window,
            resolveBarColor(window, base, dynamicColor, R.attr.tenta_statusbar_color, R.color.surface))
        colorNavBar(window,
            resolveBarColor(window, base, dynamicColor, android.R.attr.navigationBarColor, R.color.surface))
    }

    @JvmStatic
    fun applyThemedStatusBar(window: Window, base: View, @ColorInt dynamicColor: Int) {
        colorStatusBar(window,
            resolveBarColor(window, base, dynamicColor, R.attr.tenta_statusbar_color, R.color.surface))
    }

    /**
     * Theme references are followed (resolveRefs is true), and the final resource id is returned.
     * If the attribute is missing from the theme, defaultOrZero is returned instead.
     */
    @JvmStatic
    fun resolveThemedAttribute(context: Context, @AttrRes attribute: Int, defaultOrZero: Int): Int {
        // gets a themed attribute value.
        val tv = TypedValue()
        return if (context.theme.resolveAttribute(attribute, tv, true)) {
            tv.resourceId
        } else defaultOrZero
    }

}
