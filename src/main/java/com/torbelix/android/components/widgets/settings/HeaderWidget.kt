/*
 * A settings section header that is just a styled text view filling the parent's width. It is
 * bound from HeaderData, which has a title but no description or icon.
 */
package com.torbelix.android.components.widgets.settings

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView

import kotlin.jvm.JvmOverloads

class HeaderWidget @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.torbelix.android.ui.R.attr.settings_header_style
) : AppCompatTextView(context!!, attrs, defStyleAttr), ISettingsWidget<HeaderWidget.HeaderData> {

    init {
        // These params make the header full width when it is added without params of its own. A
        // parent may replace them.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // ******************* //
    // *** SETTING DATA ** //
    // ******************* //

    class HeaderData(@IdRes id: Int, @StringRes title: Int) :
        SettingData<HeaderWidget>(id, title, 0, 0) {
        /**
         * Type 0 marks header rows, while action rows use 1.
         */
        override val type: Byte get() = 0
    }

    // ******************* //
    // ** SETTING WIDGET ** //
    // ******************* //

    override fun setData(data: HeaderData) {
        // The view id comes from the data, so lookups by id find this header.
        id = data.id
        setText(data.titleRes)
    }

}
