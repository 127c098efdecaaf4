/*
 * A button that works as a dropdown selector: it holds a list of title/icon entries, shows them in
 * a modal ListPopupWindow anchored to itself, and writes the chosen entry's label and icon onto
 * its own text and start drawable. Every setSpinnerData overload ends in the List<SpinnerData>
 * one, which refills the shared list and rebuilds the adapter only when an item renderer exists.
 * Button text comes from a label renderer that updateLabelRenderer picks from defaultLabel,
 * dynamicLabel and labelFormat, while dropdown rows come from the item renderer. In init, the
 * label renderer, popup and item renderer are set up before the XML data is loaded, so the first
 * automatic selection gets a label and the adapter can be attached.
 */
package com.torbelix.android.components.widgets

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.annotation.ArrayRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.ListPopupWindow

import com.torbelix.android.ui.R

class Spinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                     defStyleAttr: Int = android.R.attr.spinnerStyle,
                     defStyleRes: Int = R.style.TentaWidget_Spinner)
    : HotspotButton(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener {

    /**
     * Builds or reuses one dropdown row; itemView is the adapter's convertView and is null when
     * nothing can be recycled.
     */
    interface SpinnerItemRenderer {
        fun render(context: Context, itemView: View?, title: String?, @DrawableRes icon: Int): View
    }

    /**
     * setItemLayout changes the layout on a renderer of this type in place instead of replacing
     * the renderer and adapter.
     */
    interface SwappableSpinnerItemRenderer: SpinnerItemRenderer {
        fun setItemLayout(@LayoutRes itemLayout: Int)
    }

    /**
     * Produces the button text for a selection; setSelectedIndex assigns the result to text.
     */
    interface SpinnerLabelRenderer {
        fun getLabel(context: Context, selectedPosition: Int, selectedTitle: String?): String?
    }

    @Suppress("UNUSED")
    class SpinnerData {
        @Suppress("MemberVisibilityCanBePrivate")
        val title: String?
        val iconRes: Int

        constructor(title: String?, iconRes: Int) {
            this.title = title
            this.iconRes = iconRes
        }

        companion object {

            /**
             * Throws IllegalArgumentException on a size mismatch. Each title resource is resolved
             * through getString, and an icon of 0 is replaced by R.drawable.ic_empty, so entries
             * built here never hold 0. For example, icons [0, x] become [ic_empty, x], and the
             * button then shows ic_empty rather than defaultIcon.
             */
            fun fromResLists(context: Context, titles: IntArray, icons: IntArray): List<SpinnerData> {

                if (titles.size != icons.size) {
                    throw IllegalArgumentException("title and icon lists should have the same size!")
                }

                val data = ArrayList<SpinnerData>()

                for (i in titles.indices) {
                    data.add(SpinnerData(context.getString(titles[i]),
                            if (icons[i] == 0) R.drawable.ic_empty else icons[i]))
                }

                return data
            }

            /**
             * Null items are skipped, so positions can shift: for [a, null, b] the result has two
             * entries and b sits at index 1.
             */
            fun <S> fromTypedList(items: List<S>, converter: SpinnerLabelConverter<S>): List<SpinnerData> {

                val data: MutableList<SpinnerData> = ArrayList()

                for (item in items) {
                    if (item == null) continue
                    data.add(SpinnerData(converter.convertLabel(item), converter.convertIcon(item)))
                }

                return data
            }
        }

    }

    /**
     * Maps a typed item to a label and icon; the default convertIcon returns 0, meaning no icon.
     */
    interface SpinnerLabelConverter<S> {
        fun convertLabel(item: S): String?
        @DrawableRes
        fun convertIcon(item: S): Int {
            return 0
        }
    }

    interface SpinnerSelectionListener {
        fun onItemSelected(position: Int, title: String?)
    }

    /**
     * The adapter is given this list object itself, so clear and addAll in setSpinnerData change
     * the contents it reads.
     */
    private val spinnerData: MutableList<SpinnerData> = ArrayList()
    /**
     * -1 means nothing is selected.
     */
    private var selectedIndex = -1
    internal val popupWindow: ListPopupWindow
    private var defaultIcon = 0
    private var defaultLabel: CharSequence? = null
    private var labelFormat = 0
    private var dynamicLabel: Boolean
    private var labelRenderer: SpinnerLabelRenderer? = null
    private var itemRenderer: SpinnerItemRenderer? = null
    internal var selectionListener: SpinnerSelectionListener? = null

    fun <S> setSpinnerData(spinnerItems: List<S>,
                           converter: SpinnerLabelConverter<S>) {
        setSpinnerData(SpinnerData.fromTypedList(spinnerItems, converter))
    }

    /**
     * The icon array is all zeros, so fromResLists gives every entry ic_empty.
     */
    fun setSpinnerData(spinnerTitles: IntArray) {
        val spinnerIcons = IntArray(spinnerTitles.size)
        setSpinnerData(spinnerTitles, spinnerIcons)
    }

    fun setSpinnerData(spinnerTitles: IntArray, spinnerIcons: IntArray) {
        setSpinnerData(SpinnerData.fromResLists(context, spinnerTitles, spinnerIcons))
    }

    fun setSpinnerData(data: List<SpinnerData>) {

        kotlin.run {
            spinnerData.clear()
            spinnerData.addAll(data)

            // Selects the first entry only when nothing is selected yet and no default label is
            // set; with a default label, the button keeps that text until the user picks an entry.
            if (spinnerData.isNotEmpty() && selectedIndex == -1 && defaultLabel == null) setSelectedIndex(0)

            itemRenderer?.let {
                popupWindow.setAdapter(SpinnerAdapter(context, spinnerData, it))
            }
        }
    }

    /**
     * Reads two typed-array resources, where -1 means absent, as passed from init when the
     * attribute is missing. Each element's resource id is copied, and icons default to 0 when no
     * icon array is given.
     */
    fun setSpinnerData(@ArrayRes spinnerTitles: Int,
                       @ArrayRes spinnerIcons: Int) {

        kotlin.run {
            if (spinnerTitles == -1) return@run

            try {
                val typedTitles = context.resources.obtainTypedArray(spinnerTitles)
                val typedIcons = if (spinnerIcons == -1) null
                else context.resources.obtainTypedArray(spinnerIcons)
                val titlesArray = IntArray(typedTitles.length())
                val iconsArray = IntArray(typedTitles.length())

                for (i in 0 until typedTitles.length()) {
                    titlesArray[i] = typedTitles.getResourceId(i, 0)
                    iconsArray[i] = typedIcons?.getResourceId(i, 0) ?: 0
                }

                setSpinnerData(titlesArray, iconsArray)

                typedTitles.recycle()
                typedIcons?.recycle()
            } catch (e: Resources.NotFoundException) {
                { e }
            }
        }
    }

    private fun setLabelRenderer(labelRenderer: SpinnerLabelRenderer?) {
        this.labelRenderer = labelRenderer
    }

    /**
     * With dynamicLabel false, the fixed defaultLabel is always shown; with it true, labelFormat
     * wraps the title if set, otherwise the raw title is shown. Only the renderer is swapped here,
     * so the current text changes only at the next setSelectedIndex.
     */
    fun updateLabelRenderer() {
        if (!dynamicLabel) {
            setLabelRenderer(MinimalSpinnerLabelRenderer(defaultLabel))
        } else {
            if (labelFormat != 0) {
                setLabelRenderer(FormattedSpinnerLabelRenderer(labelFormat))
            } else {
                setLabelRenderer(DefaultSpinnerLabelRenderer())
            }
        }
    }

    /**
     * Does nothing while defaultIcon is 0, so entry icons reach the button only once a default
     * icon is configured; an entry with iconRes 0 shows defaultIcon instead.
     */
    fun updateSelectionIcon() {
        kotlin.run {
            if (defaultIcon == 0) return@run

            if (spinnerData.isNotEmpty() && selectedIndex >= 0) {
                val data = spinnerData[selectedIndex]
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (data.iconRes == 0) defaultIcon else data.iconRes, 0, 0, 0)
            } else setCompoundDrawablesRelativeWithIntrinsicBounds(defaultIcon, 0, 0, 0)
        }
    }

    var itemSelectionListener: SpinnerSelectionListener?
        get() = selectionListener
        set(listener) {
            selectionListener = listener
        }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    /**
     * Returns null when selectedIndex is -1 or beyond the list, because the index exception is
     * caught.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val selection: SpinnerData?
        get() {
            try {
                return spinnerData[selectedIndex]
            } catch (e: Exception) {
                { e }
            }
            return null
        }

    fun isEmpty(): Boolean {
        return spinnerData.isEmpty()
    }

    override fun onClick(v: View) {
        showDropdown()
    }

    fun setDefaultIcon(selectionIcon: Int) {
        defaultIcon = selectionIcon
        updateSelectionIcon()
    }

    fun setDefaultLabel(defaultLabel: CharSequence?) {
        this.defaultLabel = defaultLabel
        updateLabelRenderer()
    }

    fun setDynamicLabel(dynamicLabel: Boolean) {
        this.dynamicLabel = dynamicLabel
        updateLabelRenderer()
    }

    /**
     * -1 maps to the default layout through recursion. A swappable renderer is changed in place
     * and the existing adapter keeps using it; otherwise a new DefaultSpinnerItemRenderer is
     * installed, which also rebuilds the adapter.
     */
    fun setItemLayout(itemLayout: Int) {
        if (itemLayout == -1) {
            setItemLayout(R.layout.spinner_item)
        } else if (itemRenderer is SwappableSpinnerItemRenderer) {
            (itemRenderer as SwappableSpinnerItemRenderer).setItemLayout(itemLayout)
        } else {
            setItemRenderer(DefaultSpinnerItemRenderer(itemLayout))
        }
    }

    /**
     * Replaces the popup's adapter right away, wrapping the current list with the new renderer.
     */
    fun setItemRenderer(itemRenderer: SpinnerItemRenderer) {
        this.itemRenderer = itemRenderer
        popupWindow.setAdapter(SpinnerAdapter(context, spinnerData, itemRenderer))
    }

    fun setLabelFormat(labelFormat: Int) {
        this.labelFormat = labelFormat
        updateLabelRenderer()
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun setSelectedIndex(value: Int) {
        selectedIndex = value
        val data = spinnerData[value]
        labelRenderer?.let {
            text = it.getLabel(context, value, data.title)
        }
        updateSelectionIcon()
    }

    /**
     * setSelection runs after show because the popup's list view exists only once it is shown.
     */
    fun showDropdown() {
        if (spinnerData.isEmpty()) return
        popupWindow.show()
        popupWindow.setSelection(selectedIndex)
    }

    class DefaultSpinnerLabelRenderer: SpinnerLabelRenderer {

        override fun getLabel(context: Context, selectedPosition: Int, selectedTitle: String?): String? =
            selectedTitle
    }

    /**
     * Ignores the selection and always returns the fixed label, which may be null.
     */
    class MinimalSpinnerLabelRenderer(private val label: CharSequence?): SpinnerLabelRenderer {

        override fun getLabel(context: Context, selectedPosition: Int, selectedTitle: String?): String? =
            label?.toString()
    }

    /**
     * labelFormat is a string resource whose placeholder receives the title; for example, a format
     * "Sort: %s" with title "Name" gives "Sort: Name".
     */
    class FormattedSpinnerLabelRenderer(private val labelFormat: Int): SpinnerLabelRenderer {

        override fun getLabel(context: Context, selectedPosition: Int, selectedTitle: String?): String =
            context.getString(labelFormat, selectedTitle)
    }

    /**
     * Picks a TextView in this order: the recycled view if it is a TextView, then a spinner_label
     * TextView inside it, then a fresh inflation with no parent. An inflated layout must be a
     * TextView or contain one with id spinner_label.
     */
    class DefaultSpinnerItemRenderer @JvmOverloads constructor(
        @LayoutRes private var layout: Int = R.layout.spinner_item) : SwappableSpinnerItemRenderer {

        override fun render(context: Context, itemView: View?, title: String?, @DrawableRes icon: Int): View {

            val spinnerItem: TextView =
                when {
                    itemView is TextView -> itemView
                    itemView?.findViewById<View>(R.id.spinner_label) != null ->
                        itemView.findViewById<View>(R.id.spinner_label) as TextView
                    else -> {
                        val inflaterItem = LayoutInflater.from(context).inflate(layout, null, false)
                        try {
                            inflaterItem as TextView
                        } catch (cce: ClassCastException) {
                            inflaterItem.findViewById<View>(R.id.spinner_label) as TextView
                        }
                    }
                }

            spinnerItem.text = title
            spinnerItem.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)

            return spinnerItem
        }

        override fun setItemLayout(@LayoutRes itemLayout: Int) {
            layout = itemLayout
        }
    }

    /**
     * Item ids are positions, reported as stable; getView passes convertView on to the renderer
     * for reuse.
     */
    class SpinnerAdapter(private val context: Context, private val data: List<SpinnerData>, val renderer: SpinnerItemRenderer) : BaseAdapter() {

        override fun getItem(position: Int): SpinnerData {
            return data[position]
        }

        override fun getCount(): Int {
            return data.size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            val item = getItem(position)
            val title = item.title
            val icon = item.iconRes

            return renderer.render(context, convertView, title, icon)
        }
    }

    /**
     * Steps run in this order for a reason: popupWindow must exist before setItemLayout, because
     * setItemRenderer sets its adapter, and the label renderer must exist before setSpinnerData so
     * the automatic first selection can set text.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.Spinner, defStyleAttr, defStyleRes)
        defaultIcon = typedArray.getResourceId(R.styleable.Spinner_spinnerSelectionIcon, 0)
        val itemLayout = typedArray.getResourceId(R.styleable.Spinner_spinnerItemLayout,
                R.layout.spinner_item)
        val titlesRes = typedArray.getResourceId(R.styleable.Spinner_spinnerTitles, -1)
        val iconsRes = typedArray.getResourceId(R.styleable.Spinner_spinnerIcons, -1)
        val dropdownOnClick = typedArray.getBoolean(R.styleable.Spinner_spinnerDropdownOnClick, true)
        defaultLabel = typedArray.getString(R.styleable.Spinner_spinnerLabel)
        labelFormat = typedArray.getResourceId(R.styleable.Spinner_spinnerLabelFormat, 0)
        dynamicLabel = typedArray.getBoolean(R.styleable.Spinner_spinnerDynamicLabel, true)

        typedArray.recycle()

        if (defaultIcon != 0) setCompoundDrawablesRelativeWithIntrinsicBounds(defaultIcon, 0, 0, 0)
        updateLabelRenderer()

        popupWindow = ListPopupWindow(context)
        popupWindow.setAnchorView(this)
        popupWindow.isModal = true
        // On a row click, the selection is stored, which updates label and icon, and then the
        // listener receives the position and the selected entry's title.
        popupWindow.setOnItemClickListener { _, _, i, _ ->
            (parent as? ListView)?.let {
                it.performItemClick(it.adapter.getView(i, null, null),
                    i, it.adapter.getItemId(i))
            }
            setSelectedIndex(i)
            itemSelectionListener?.onItemSelected(i, selection?.title)
        }

        setItemLayout(itemLayout)
        setSpinnerData(titlesRes, iconsRes)

        // When enabled, clicks are routed through onClick to showDropdown; otherwise the button
        // neither takes clicks nor takes focus.
        if (dropdownOnClick) {
            super.setOnClickListener(this)
        } else {
            isClickable = false
            isFocusable = false
        }
    }

}
