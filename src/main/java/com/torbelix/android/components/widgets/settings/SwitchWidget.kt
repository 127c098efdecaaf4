/*
 * A settings row whose title view is a Material switch, with on and off titles and separate
 * descriptions for on, off and disabled. The init block comes after the field initializers, so
 * their defaults do not overwrite its assignments. Changes made by the user, on the switch or
 * anywhere on the row, reach the SwitchListener. setChecked and toggle change the state silently
 * through the ignoreCheckChange flag. The description shown is chosen in setEnabled from the
 * enabled and checked state.
 */
package com.torbelix.android.components.widgets.settings

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.google.android.material.switchmaterial.SwitchMaterial
import com.torbelix.android.exceptions.TodoException
import com.torbelix.android.ui.R
import kotlin.jvm.JvmOverloads

class SwitchWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.settings_widget_style
) : SettingsWidget<SwitchWidget.SwitchData>(context, attrs, defStyleAttr), Checkable {
    //region Variables
    private val switchView: SwitchMaterial
    private var descriptionOn: String? = null
    private var descriptionOff: String? = null
    private var descriptionDisabled: String? = null
    private var switchListener: SwitchListener<SwitchWidget>? = null
    /**
     * True only while setChecked runs, so the change listener can tell changes made in code from
     * changes made by the user.
     */
    private var ignoreCheckChange = false
    //endregion

    //region Setters
    fun setDescriptionDisabled(@StringRes descRes: Int) = setDescriptionDisabled(context.getString(descRes))

    fun setDescriptionDisabled(descDisabled: String?) {
        descriptionDisabled = descDisabled
    }

    /**
     * The Int overloads here pass the id straight to getString. Unlike the base
     * setDescription(Int), they do not read 0 as empty, so the id must name a real string.
     */
    fun setDescriptionOff(@StringRes descRes: Int) = setDescriptionOff(context.getString(descRes))

    fun setDescriptionOff(descriptionOff: String?) {
        this.descriptionOff = descriptionOff
    }

    fun setDescriptionOn(@StringRes descRes: Int) = setDescriptionOn(context.getString(descRes))

    fun setDescriptionOn(descriptionOn: String?) {
        this.descriptionOn = descriptionOn
    }

    fun setTitleOff(@StringRes titleRes: Int) = setTitleOff(context.getString(titleRes))

    fun setTitleOff(title: String?) = switchView.setTextOff(title)

    fun setTitleOn(@StringRes titleRes: Int) = setTitleOn(context.getString(titleRes))

    fun setTitleOn(title: String?) = switchView.setTextOn(title)
    //endregion

    @get:LayoutRes override val layout: Int get() = R.layout.settings_widget_switch

    @get:IdRes override val titleId: Int get() = R.id.menu_switch_title

    override fun isChecked() = switchView.isChecked

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        switchView.isEnabled = enabled
        // For example, enabled and unchecked picks descriptionOff, and disabled picks
        // descriptionDisabled whatever the checked state. A blank pick hides the description view
        // through the base setDescription.
        setDescription(when {
            enabled -> when {
                switchView.isChecked -> descriptionOn
                else -> descriptionOff
            }
            else -> descriptionDisabled
        })
    }

    override fun setData(data: SwitchData) {
        // titleRes and descRes become the on title and on description, so here they must be
        // nonzero string ids.
        super.setData(data)
        this.setTitleOn(data.titleRes)
        this.setTitleOff(data.titleOffRes)
        this.setDescriptionOn(data.descRes)
        this.setDescriptionOff(data.descOffRes)
        this.setChecked(data.isChecked)
    }

    /**
     * Set checked state.
     * @param checked Whether the switch should be checked.
     */
    override fun setChecked(checked: Boolean) {
        // The flag makes the change listener return early, so no SwitchListener callback fires for
        // this change.
        ignoreCheckChange = true
        switchView.isChecked = checked
        ignoreCheckChange = false
    }

    override fun setOnClickListener(l: OnClickListener?) {
        TodoException.throwOne("I'm not doing anything here!")
    }

    fun setSwitchListener(switchListener: SwitchListener<SwitchWidget>?) {
        this.switchListener = switchListener
    }

    /**
     * Change the checked state to its opposite.
     */
    override fun toggle() = this.setChecked(!this.isChecked)

    fun interface SwitchListener<S> where S : View, S : Checkable {
        /**
         * Called when the checked state of the switch changed.
         * @param switchWidget The switch view, whose state changed.
         * @param isChecked The new checked state.
         */
        fun onCheckedChanged(switchWidget: S, isChecked: Boolean)
    }

    class SwitchData(
        id: Int,
        titleRes: Int,
        descRes: Int,
        iconRes: Int,
        val titleOffRes: Int,
        val descOffRes: Int,
        val descDisabledRes: Int,
        val isChecked: Boolean,
    ) : SettingData<SwitchWidget>(id, titleRes, descRes, iconRes) {
        override val type: Byte get() = 2
    }

    init {
        val ts: TypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SwitchWidget,
                defStyleAttr, R.style.TentaWidget_Menu_Item)
        var checked: Boolean
        var titleOnRes: Int
        var titleOffRes: Int

        checked = ts.getBoolean(R.styleable.SwitchWidget_android_checked, false)
        titleOnRes = ts.getResourceId(R.styleable.SwitchWidget_android_summaryOn, 0)
        titleOffRes = ts.getResourceId(R.styleable.SwitchWidget_android_summaryOff, 0)
        ts.recycle()
        switchView = titleView as SwitchMaterial
        switchView.textOn = title
        switchView.textOff = title

        descriptionOn = if (titleOnRes == 0) description else context.getString(titleOnRes)
        // Without summaryOn, the on text is the base description. Without summaryOff, the off text
        // copies the on text, so a row with only gs_desc shows that description in both states.
        descriptionOff = if (titleOffRes == 0) descriptionOn else context.getString(titleOffRes)
        descriptionDisabled = descriptionOn
        // Set before the listener is attached, so the initial state from XML fires no callback.
        switchView.isChecked = checked
        switchView.setOnCheckedChangeListener { _, isNowChecked ->
            if (!ignoreCheckChange) switchListener?.onCheckedChanged(this, isNowChecked)
        }
        // This runs the overridden setEnabled, which passes the state to the switch and picks the
        // first description.
        isEnabled = isEnabled
        // Goes to the super method to get past this class's override. The row click calls
        // switchView.toggle rather than this.toggle, so the flag stays false and the
        // SwitchListener is notified.
        super.setOnClickListener(OnClickListener { switchView.toggle() })
    }
}
