/*
 * A settings row with an edit button that forwards clicks to a listener you can set.
 */
package com.torbelix.android.components.widgets.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

import com.torbelix.android.ui.R

import kotlin.jvm.JvmOverloads

class ActionEditableWidget @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.settings_widget_style
) : SettingsWidget<ActionWidget.TextData>(context, attrs, defStyleAttr) {

    private var editClickListener: OnEditClickedListener? = null

    interface OnEditClickedListener {
        fun onEditClicked()
    }

    /**
     * The lambda reads editClickListener when clicked, so setListener can be called at any time,
     * and a null listener makes clicks do nothing.
     */
    init {
        findViewById<View>(R.id.btn_edit)
            .setOnClickListener { editClickListener?.onEditClicked() }
    }

    @get:LayoutRes
    override val layout: Int get() = R.layout.settings_widget_action_editable
    @get:IdRes
    override val titleId: Int get() = R.id.menu_action_title

    fun setListener(listener: OnEditClickedListener?) {
        this.editClickListener = listener
    }
}
