package com.torbelix.android.components.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/**
 * A button with an icon at its end, tinted with the text colours unless told otherwise.
 */
open class HotspotButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle,
    defStyleRes: Int = 0
) : Button(context, attrs, defStyleAttr, defStyleRes) {

    private var useIconTint = true

    @DrawableRes
    private var iconRes = 0

    fun setUseIconTint(useTint: Boolean) {
        useIconTint = useTint
        updateIcon()
    }

    fun setIconResource(@DrawableRes iconRes: Int) {
        this.iconRes = iconRes
        updateIcon()
    }

    private fun updateIcon() {
        val icon = if (iconRes == 0) null else AppCompatResources.getDrawable(context, iconRes)?.mutate()
        if (icon != null && useIconTint) {
            icon.setTintList(textColors)
        }
        // The start, top and bottom drawables (a spinner's selection icon) are kept.
        val drawables = compoundDrawablesRelative
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], icon, drawables[3])
    }
}
