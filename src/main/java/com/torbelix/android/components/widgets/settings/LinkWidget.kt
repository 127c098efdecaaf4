/*
 * A settings link row that differs from the other rows only in its layout and title view id, and
 * is bound with ActionWidget.TextData.
 */
package com.torbelix.android.components.widgets.settings

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

import com.torbelix.android.ui.R

import kotlin.jvm.JvmOverloads

class LinkWidget @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.settings_widget_style
) : SettingsWidget<ActionWidget.TextData>(context, attrs, defStyleAttr) {

    @get:LayoutRes
    override val layout: Int get() = R.layout.settings_widget_link
    @get:IdRes
    override val titleId: Int get() = R.id.menu_link_title

}
