/*
 * A ConstraintLayout base row for settings that inflates the subclass's layout, finds the title,
 * description and icon views in it, and styles them from XML attributes. layout and titleId are
 * read during this init, before any subclass init runs, so overrides must return constants and not
 * depend on subclass fields. Subclasses then cast titleView to their own control. Content comes
 * either from attributes at construction or later through setData, and both paths go through
 * setTitle, setDescription and setIcon.
 */
package com.torbelix.android.components.widgets.settings

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torbelix.android.ui.R
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import org.apache.commons.lang3.StringUtils

abstract class SettingsWidget<D : SettingData<*>>  @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.settings_widget_style
) : ConstraintLayout(context!!, attrs, defStyleAttr), ISettingsWidget<D> {
    //region Variables
    @JvmField val descriptionView: TextView
    val titleView: TextView
    val iconView: AppCompatImageView
    //endregion
    init {
        var layoutRes: Int
        var titleRes: Int
        var descRes: Int
        var iconRes: Int
        var scaleType: Int
        var iconWidth: Int
        var tint: ColorStateList?
        val ts = getContext().obtainStyledAttributes(attrs, R.styleable.SettingsWidget, defStyleAttr,
                R.style.TentaWidget_Menu_Item)
        titleRes = ts.getResourceId(R.styleable.SettingsWidget_gs_title, 0)
        descRes = ts.getResourceId(R.styleable.SettingsWidget_gs_desc, 0)
        iconRes = ts.getResourceId(R.styleable.SettingsWidget_gs_icon, 0)
        // The size is applied as both width and height, so the icon stays square. 0 or a missing
        // attribute keeps the layout's size.
        iconWidth = ts.getDimensionPixelSize(R.styleable.SettingsWidget_gs_icon_size, 0)
        scaleType = ts.getInt(R.styleable.SettingsWidget_android_scaleType, -1)
        tint = ts.getColorStateList(R.styleable.SettingsWidget_tint)
        ts.recycle()
        layoutRes = layout
        inflate(context, layoutRes, this)
        titleView = this.findViewById(titleId)
        descriptionView = this.findViewById(R.id.menu_description)
        iconView = this.findViewById(R.id.menu_icon)
        if (iconWidth > 0) {
            iconView.layoutParams.width = iconWidth
            iconView.layoutParams.height = iconWidth
        }
        // -1 means no scale type was given; 0 is a valid value (matrix).
        if (scaleType >= 0) {
            // The attribute value is used as an index into ScaleType.values(), so it must follow
            // the enum's declaration order. A value past the end throws.
            iconView.scaleType = ImageView.ScaleType.values()[scaleType]
        }
        // The row fills its parent's width and takes the height of its content.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (tint != null) {
            iconView.imageTintList = tint
        }
        setTitle(titleRes)
        setDescription(descRes)
        setIcon(iconRes)
    }
    //region Getters/Setters
    @get:LayoutRes abstract val layout: Int
    @get:IdRes abstract val titleId: Int
    val description: String get() = descriptionView.text.toString()
    val title: CharSequence get() = titleView.text


    override fun setData(data: D) {
        // Sets the View's own id from the data, so findViewById can find the row by the setting's
        // id.
        this.id = data.id
        setTitle(data.titleRes)
        setDescription(data.descRes)
        setIcon(data.iconRes)
    }
    fun setDescription(@StringRes descRes: Int) {
        // 0 means no description: the null string hides the description view instead of looking up
        // resource 0.
        if (descRes == 0) setDescription(null as String?)
        else setDescription(context.getString(descRes))
    }

    fun setIcon(@DrawableRes iconRes: Int) {
        val icon = iconView
        icon.setImageResource(iconRes)
        // Resource 0 clears the image and takes the icon out of the layout with GONE.
        icon.visibility = if (iconRes == 0) View.GONE else View.VISIBLE
    }

    fun setTitle(@StringRes titleRes: Int) {
        if (titleRes == 0) setTitle(null as String?)
        else setTitle(context.getString(titleRes))
    }

    fun setDescription(description: CharSequence?) {
        val view = descriptionView

        view.text = description
        // isBlank covers null, empty and whitespace-only text, so a description of "  " also hides
        // the view.
        view.visibility = if (StringUtils.isBlank(description)) View.GONE else View.VISIBLE
    }

    fun setDescriptionColor(@ColorInt color: Int) {
        descriptionView.setTextColor(color)
    }

    fun setIcon(icon: Drawable?) {
        val view = iconView
        view.setImageDrawable(icon)
        view.visibility = if (icon == null) View.GONE else View.VISIBLE
    }

    fun setTextColor(@ColorInt color: Int) {
        titleView.setTextColor(color)
    }

    fun setTitle(title: String?) {
        // Unlike setDescription, a null or empty title does not hide the title view.
        titleView.text = title
    }
    //endregion
}
