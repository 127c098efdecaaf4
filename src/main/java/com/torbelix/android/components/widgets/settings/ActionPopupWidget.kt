/*
 * A settings row with an icon button that opens a modal dropdown list. Choosing an item calls the
 * listener with the item's position and then closes the dropdown. Clients fill the dropdown
 * through the public dropdown property.
 */
package com.torbelix.android.components.widgets.settings

import android.content.Context
import android.text.TextUtils
import android.text.TextUtils.TruncateAt.END
import android.util.AttributeSet
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.ListPopupWindow

import com.torbelix.android.ui.R

import kotlin.jvm.JvmOverloads

class ActionPopupWidget @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.settings_widget_style
) : SettingsWidget<ActionWidget.TextData>(context, attrs, defStyleAttr) {

    interface OnPopupActionItemSelectedListener {
        fun onPopupActionItemSelected(position: Int)
    }

    /**
     * A null context throws here, so this widget needs a non-null context even though the
     * parameter is nullable.
     */
    val dropdown = ListPopupWindow(context!!)
    private var popupListener: OnPopupActionItemSelectedListener? = null
    private val popupButton = findViewById<View>(R.id.menu_popup) as AppCompatImageButton

    /**
     * This runs after popupButton is set, because property initializers and init blocks run in the
     * order they are written.
     */
    init {
        popupButton.setOnClickListener { dropdown.show() }
        dropdown.anchorView = popupButton
        dropdown.isModal = true
        dropdown.setOnItemClickListener { _, _, position, _ -> dispatchPopupItemSelected(this, position) }
    }

    companion object {
        /**
         * Any exception from the listener is swallowed, so the dropdown is always dismissed after
         * a selection.
         */
        fun dispatchPopupItemSelected(widget: ActionPopupWidget, position: Int) {
            try {
                widget.popupListener?.onPopupActionItemSelected(position)
            } catch (e: Exception) {
                // errors from the listener are ignored
            }
            widget.dropdown.dismiss()
        }
    }

    @get:LayoutRes
    override val layout: Int get() = R.layout.settings_widget_action_popup
    @get:IdRes
    override val titleId: Int get() = R.id.menu_action_title

    fun setListener(listener: OnPopupActionItemSelectedListener?) {
        this.popupListener = listener
    }

    fun setPopupIcon(@DrawableRes resId: Int) {
        popupButton.setImageResource(resId)
    }

    /**
     * Ellipsizes text at the end to fit the description view's measured width. Before the view is
     * measured that width is 0, so the result is truncated until layout happens.
     */
    fun trimToDesc(text: String): CharSequence =
        TextUtils.ellipsize(
            text, descriptionView.paint, descriptionView.measuredWidth.toFloat(), END
        ).toString()
}
