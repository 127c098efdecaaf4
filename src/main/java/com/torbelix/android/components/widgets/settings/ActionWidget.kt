/*
 * The standard settings action row. At construction it reads style attributes for all-caps titles
 * and a trailing icon with optional tint. Its TextData type also describes the editable, popup and
 * link rows. The badge and end icon are applied by casting the inherited icon and title views to
 * their custom types.
 */
package com.torbelix.android.components.widgets.settings

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

import com.torbelix.android.components.BadgedImageButton
import com.torbelix.android.components.widgets.HotspotButton
import com.torbelix.android.ui.R

import kotlin.jvm.JvmOverloads

class ActionWidget @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.settings_widget_style
) :
    SettingsWidget<ActionWidget.TextData>(context, attrs, defStyleAttr) {

    init {
        // R.style.TentaWidget_Menu_Item is used only as the default style resource when the theme
        // and attributes supply no value.
        getContext().obtainStyledAttributes(
            attrs,
            R.styleable.ActionWidget,
            defStyleAttr,
            R.style.TentaWidget_Menu_Item
        ).apply {
            val textAllCaps =
                getBoolean(R.styleable.ActionWidget_textAllCaps, false)
            // Without the attribute, the end icon falls back to R.drawable.ic_empty, and tint is
            // on by default.
            val endIcon = getResourceId(
                R.styleable.ActionWidget_endIcon,
                R.drawable.ic_empty
            )
            val useIconTint =
                getBoolean(R.styleable.ActionWidget_useIconTint, true)
            // Recycling before setEndIcon is fine because every attribute has already been copied
            // into a local.
            recycle()
            setEndIcon(endIcon, useIconTint)
            titleView.isAllCaps = textAllCaps
        }
    }

    @get:LayoutRes
    override val layout: Int get() = R.layout.settings_widget_action
    @get:IdRes
    override val titleId: Int get() = R.id.menu_action_title

    class TextData(@IdRes id: Int, @StringRes title: Int, @StringRes desc: Int, @DrawableRes icon: Int)
        : SettingData<ActionWidget>(id, title, desc, icon) {
        /**
         * Type 1 marks action rows, while header rows use 0.
         */
        override val type: Byte get() = 1
    }

    /**
     * This throws a ClassCastException if the layout's icon view is not a BadgedImageButton. A
     * null badge is passed through unchanged.
     */
    fun setBadge(badgeIcon: Bitmap?) {
        (iconView as BadgedImageButton).setBadgeIcon(badgeIcon)
    }

    /**
     * This needs the title view to be a HotspotButton. The tint flag is set before the icon
     * resource.
     */
    fun setEndIcon(@DrawableRes endIcon: Int, useTint: Boolean) {
        (titleView as HotspotButton).run {
            setUseIconTint(useTint)
            setIconResource(endIcon)
        }
    }
}
