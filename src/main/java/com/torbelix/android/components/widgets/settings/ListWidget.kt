/*
 * Wraps a Spinner in the settings row layout so that a setting can offer a list of choices. The
 * base init inflates the layout and resolves titleView, and this init then casts it to Spinner, so
 * the layout must hold a Spinner under titleId. Items and the selection go in through setData or
 * the setSpinnerData overloads, straight to the spinner. User picks come back out through a
 * private forwarding listener to whichever SpinnerSelectionListener is set at the time.
 */
package com.torbelix.android.components.widgets.settings

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ArrayRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.torbelix.android.components.widgets.Spinner
import com.torbelix.android.components.widgets.Spinner.SpinnerItemRenderer
import com.torbelix.android.components.widgets.Spinner.SpinnerLabelConverter
import com.torbelix.android.components.widgets.Spinner.SpinnerSelectionListener
import com.torbelix.android.ui.R
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

class ListWidget @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.settings_widget_style
) : SettingsWidget<ListWidget.ListData>(context, attrs, defStyleAttr) {
    //region Variables
    @JvmField val spinner: Spinner
    /**
     * Kept here rather than on the spinner, which keeps the internal forwarder for good. This one
     * can be replaced or set to null at any time, and while it is null, selection events are
     * simply dropped.
     */
    private var selectionListener: SpinnerSelectionListener? = null
    //endregion

    init {
        var spinnerDropdownRes: Int
        val ts = getContext().obtainStyledAttributes(attrs, R.styleable.ListWidget, defStyleAttr,
                R.style.TentaWidget_Menu_Item)
        // 0 means the attribute is absent, and the spinner then keeps its own dropdown icon.
        spinnerDropdownRes = ts.getResourceId(R.styleable.ListWidget_dropdownIcon, 0)
        ts.recycle()
        spinner = titleView as Spinner
        // title is the text the base init has just put into titleView from the gs_title attribute,
        // so the default label matches the configured title.
        spinner.setDefaultLabel(title.toString())
        spinner.itemSelectionListener = ItemSelectionListener()
        if (spinnerDropdownRes != 0) {
            spinner.setIconResource(spinnerDropdownRes)
        }
    }

    //region Getters/Setters
    @get:LayoutRes override val layout: Int get() = R.layout.settings_widget_list

    @get:IdRes override val titleId: Int get() = R.id.menu_spinner_title

    fun isEmpty() = spinner.isEmpty()

    fun getSelectedIndex() = spinner.getSelectedIndex()

    fun getSelection() = spinner.selection

    fun setItemRenderer(itemRenderer: SpinnerItemRenderer) = spinner.setItemRenderer(itemRenderer)

    fun setSelectionListener(selectionListener: SpinnerSelectionListener?) {
        this.selectionListener = selectionListener
    }
    //endregion

    //region Methods
    override fun setData(data: ListData) {
        // The base call sets the view id, title, description and icon. The index is applied after
        // the new titles so that it points into the list just set.
        super.setData(data)
        this.setSpinnerData(data.titles, data.icons)
        this.setSelectedIndex(data.selectedIndex)
    }

    override fun setEnabled(enabled: Boolean) {
        // ViewGroup.setEnabled does not reach child views, so the spinner has to be disabled
        // explicitly.
        super.setEnabled(enabled)
        spinner.isEnabled = enabled
    }

    fun <S> setSpinnerData(items: List<S>, converter: SpinnerLabelConverter<S>) {
        spinner.setSpinnerData(items, converter)
    }

    fun setSpinnerData(spinnerTitles: IntArray) {
        spinner.setSpinnerData(spinnerTitles)
    }

    fun setSpinnerData(spinnerTitles: IntArray, spinnerIcons: IntArray) {
        spinner.setSpinnerData(spinnerTitles, spinnerIcons)
    }

    fun setSpinnerData(@ArrayRes spinnerTitles: Int, @ArrayRes spinnerIcons: Int) {
        spinner.setSpinnerData(spinnerTitles, spinnerIcons)
    }

    fun setSelectedIndex(selectedIndex: Int) {
        spinner.setSelectedIndex(selectedIndex)
    }

    fun showDropdown() {
        spinner.showDropdown()
    }
    //endregion

    //region Inner classes
    private inner class ItemSelectionListener : SpinnerSelectionListener {
        override fun onItemSelected(position: Int, title: String?) {
            selectionListener?.onItemSelected(position, title)
        }
    }

    class ListData(
        id: Int,
        titleRes: Int,
        descRes: Int,
        iconRes: Int,
        val titles: IntArray,
        val icons: IntArray,
        val selectedIndex: Int
    ) : SettingData<ListWidget>(id, titleRes, descRes, iconRes) {
        /**
         * Type tag for list settings; SwitchData uses 2.
         */
        override val type: Byte get() = 3
    }
    //endregion
}
