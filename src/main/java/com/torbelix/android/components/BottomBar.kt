/*
 * Builds a bottom bar from a layout of BottomItem children and a menu resource, pairing the i-th
 * menu item with the i-th child. Each paired child takes the item's icon, visibility, title and
 * enabled flag, and stores the item id in its tag. Clicks from all paired items go through one
 * BottomItemClickListener, which forwards that tag id to the registered BottomItemListener.
 * Enabling or disabling the bar recomputes each item's state from its own requested flag and the
 * bar's flag. A non-zero bar height attribute is also forced onto any layout params.
 */
package com.torbelix.android.components

import android.content.Context
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.appcompat.view.menu.MenuBuilder
import androidx.constraintlayout.widget.ConstraintLayout
import com.torbelix.android.ui.R

@Suppress("LeakingThis")
class BottomBar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.bottomBarStyle,
) : ConstraintLayout(context!!, attrs, defStyleAttr) {

    private var bottomItemListener: BottomItemListener? = null
    private var barHeight: Int = 0

    private val clickListener = BottomItemClickListener()

    init {
        // The children must exist before the menu loop below reads them by index.
        inflate(context, R.layout.bottom_bar, this)
        with(
            this.context.obtainStyledAttributes(
                attrs, R.styleable.BottomBar, defStyleAttr, 0
            )
        ) {
            barHeight = getDimensionPixelSize(R.styleable.BottomBar_bottombar_height, 0)
            getResourceId(R.styleable.BottomBar_bottombar_menu, 0)
                .let {
                    // Recycled as soon as both values are read, since the menu id has already been
                    // taken out.
                    recycle()
                    isClickable = true
                    setBarHeight(barHeight)
                    if (it != 0) {
                        val menu: Menu = MenuBuilder(this@BottomBar.context)
                        MenuInflater(this@BottomBar.context).inflate(it, menu)
                        // Stops at whichever runs out first, and children without a menu item keep
                        // no tag; every child up to the menu size must be a BottomItem, or the
                        // cast fails.
                        for (i in 0 until childCount) {
                            if (menu.size() > i) {
                                val menuItem = menu.getItem(i)
                                val bi = getChildAt(i) as BottomItem
                                bi.setImageDrawable(menuItem.icon)
                                // INVISIBLE keeps the slot, so the other items keep their
                                // positions.
                                bi.visibility = if (menuItem.isVisible) VISIBLE else INVISIBLE
                                // The menu id in the tag is what clicks report and what
                                // findViewByMenuId matches.
                                bi.tag = menuItem.itemId
                                bi.setOnClick(clickListener)
                                bi.contentDescription = menuItem.title
                                bi.initEnabledState(menuItem.isEnabled)
                                bi.transitionName = "bottom_button_" + menuItem.itemId
                            } else {
                                break
                            }
                        }
                    }
                }
        }
    }

    private fun setBarHeight(barHeight: Int) {
        this.barHeight = barHeight
        this.setMinHeight(barHeight)
    }

    fun findViewByMenuId(@IdRes menuId: Int): BadgedImageButton? {
        // Every child must be a BottomItem with an Int tag for these casts to succeed; when no tag
        // matches, the result is null.
        return (0 until childCount).firstNotNullOfOrNull {
            (getChildAt(it) as BottomItem).takeIf { item ->
                menuId == item.tag as Int
            }
        }
    }

    fun setBottomItemListener(bottomItemListener: BottomItemListener?) {
        this.bottomItemListener = bottomItemListener
    }

    /**
     * Only the items change; each stays enabled only if both its menu flag and this flag allow it.
     */
    override fun setEnabled(enabled: Boolean) {
        repeat(childCount) {
            with(getChildAt(it)) {
                if (this is BottomItem) {
                    this.updateEnabledState(enabled)
                }
            }
        }
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        // A zero height leaves the params as given.
        if (barHeight > 0) {
            params.height = barHeight
        }
        super.setLayoutParams(params)
    }

    fun setTextual(@IdRes menuId: Int) {
         // The id must match an item, since a null result fails the cast; false selects the
         // regular text size.
         with(this.findViewByMenuId(menuId) as BottomItem) {
             this.setTextual(false)
         }
    }

    class BottomItem @JvmOverloads constructor(
            context: Context?,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ): BadgedImageButton(context, attrs, defStyleAttr) {

        /**
         * requestedEnabled remembers the menu item's flag, so re-enabling the bar doesn't enable
         * an item the menu disabled.
         */
        private var textual = false
        private var requestedEnabled = true

        fun applyEnabled(enabled: Boolean) {
            // super.setEnabled refreshes drawableState, so the text color below is looked up for
            // the new state.
            super.setEnabled(enabled)
            isClickable = enabled
            if (textual) {
                setTextColor(context.getColorStateList(R.color.text_tint)
                    .getColorForState(drawableState, R.color.color_on_surface)
                )
            }
        }

        fun initEnabledState(enabled: Boolean) {
            requestedEnabled = enabled
            applyEnabled(enabled)
        }

        /**
         * Ignored, so enabled changes go only through applyEnabled and the bar's combined state.
         */
        override fun setEnabled(enabled: Boolean) {
            // No-op
        }

        /**
         * Ignored, so only setOnClick, which the bar uses, installs the click listener.
         */
        override fun setOnClickListener(listener: OnClickListener?) {
            // No-op
        }

        fun setOnClick(listener: OnClickListener?) {
            super.setOnClickListener(listener)
        }

        fun setTextual(shrinked: Boolean) {
            // Turns the item into plain text: badge color 0, centered, no stroke. setTextSize
            // requests no redraw, so the new size shows once an earlier setter that changed a
            // value has marked the badge dirty.
            textual = true
            setBadgeColor(0)
            setTextColor(
                context.getColorStateList(R.color.text_tint)
                    .getColorForState(drawableState, R.color.color_on_surface)
            )
            setBadgeGravity(BadgedImageButton.CENTER)
            setStrokeWidth(0.0f)
            setTextSize(resources.getDimensionPixelSize(
                if (shrinked) R.dimen.bottombar_text_size_shrinked else R.dimen.bottombar_text_size))
        }

        fun updateEnabledState(parentEnabled: Boolean) {
            // For example, a menu-disabled item in an enabled bar gets false and true, so it stays
            // disabled.
            applyEnabled(requestedEnabled && parentEnabled)
        }
    }

    inner class BottomItemClickListener : OnClickListener {

        override fun onClick(v: View) {
            // Clicks are dropped while no listener is set or when the view isn't a BottomItem.
            if (bottomItemListener == null) {
                return
            }
            val b = v as? BottomItem ?: return
            bottomItemListener!!.onItemClicked(b.tag as Int)
        }
    }

    interface BottomItemListener {
        fun onItemClicked(@IdRes menuId: Int)
    }
}
