package com.pritario.theme

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.google.android.material.color.MaterialColors

/**
 * Returns the color attribute in the current theme, or if not defined, the passed in default color
 *
 * @param colorAttributeResId Resource ID for color attribute (e.g. R.attr.colorPrimary or
 *   R.attr.colorControlHighlight)
 * @param defaultValue Default color value if the attribute is not found in the current theme
 * @return Resolved color value as per the theme
 */
@ColorInt
fun Context.getColorFromTheme(@AttrRes colorAttributeResId: Int, @ColorInt defaultValue: Int) =
    MaterialColors.getColor(this, colorAttributeResId, defaultValue)

/**
 * Returns the color attribute in the current theme (e.g. R.attr.colorPrimary or
 * R.attr.colorControlHighlight)
 *
 * If the attribute is not found in the current theme, an IllegalArgumentException is thrown
 *
 * @param colorAttributeResId Resource ID for color attribute
 * @return Resolved color value as per the theme
 */
@ColorInt
fun View.getColorFromTheme(@AttrRes colorAttributeResId: Int) =
    MaterialColors.getColor(this, colorAttributeResId)

/**
 * Takes a drawable resource ID, not a theme attribute, so no theme lookup happens here.
 */
fun Context.getDrawableFromTheme(@DrawableRes drawableResId: Int): Drawable? =
    ContextCompat.getDrawable(this, drawableResId)

/**
 * Resolves against the application's manifest theme, not this context's theme, so activity or view
 * overrides are ignored. Returns 0 when the attribute is not found or resolves to a literal value
 * with no resource.
 */
fun Context.getResourceIdFromTheme(@AttrRes attr: Int): Int {
    val wrapper = ContextThemeWrapper(this, applicationInfo.theme)
    val typedValue = TypedValue()
    // Passing true follows attribute references through to the final resource.
    wrapper.theme.resolveAttribute(attr, typedValue, true)
    return typedValue.resourceId
}

/**
 * Sets the view's background to the color attribute in the current theme (e.g. R.attr.colorPrimary or
 * R.attr.colorControlHighlight)
 *
 * If the attribute is not found in the current theme, an IllegalArgumentException is thrown
 *
 * @param colorAttributeResId Resource ID for color attribute
 */
fun View.setBackgroundColorFromTheme(@AttrRes colorAttributeResId: Int) =
    setBackgroundColor(MaterialColors.getColor(this, colorAttributeResId))
