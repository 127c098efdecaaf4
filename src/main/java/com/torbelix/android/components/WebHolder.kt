/*
 * Makes this frame track its parent's height: once attached, it listens to the parent's layout
 * changes, and each time the parent's height changes it stores that height and reports it to an
 * optional listener. It then pins its own ConstraintLayout height to the same value. The layout
 * listener is added in onAttachedToWindow and removed in onDetachedFromWindow.
 * setHolderHeightListener replays the last known height so a listener set late still gets it.
 */
package com.torbelix.android.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.torbelix.android.utils.TentaUtils

class WebHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var heightListener: WebHolderHeightChangedListener? = null
    var contentHeight = 0
        private set

    /**
     * Registered on the parent, so the bounds passed in are the parent's: a parent laid out from
     * t=0 to b=1200 gives a height of 1200.
     */
    private inner class LayoutHeightListener : OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int
        ) {
            val height: Int = b - t
            // Returning when the height is unchanged keeps the layoutParams assignment below from
            // requesting layout on every pass.
            if (oldB - oldT == height) return
            contentHeight = height
            if (heightListener != null) heightListener!!.onHolderHeightChanged(contentHeight)

            // When the current params are not ConstraintLayout params, fresh 0x0 ones are used and
            // get their height set just below.
            val lp = layoutParams as? ConstraintLayout.LayoutParams ?: ConstraintLayout.LayoutParams(0, 0)
            lp.also {
                it.constrainedHeight = true
                it.height = contentHeight
                // -1 clears the bottom constraint so the fixed height alone decides the size.
                it.bottomToBottom = -1
            }.also {
                // unused log message
                { "new lp for webholder $contentHeight, bottom: ${TentaUtils.getName(context, it.topToBottom)}" }
                layoutParams = it
            }
        }
    }

    private val layoutChangeListener: OnLayoutChangeListener = LayoutHeightListener()
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? ViewGroup)?.addOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        (parent as? ViewGroup)?.removeOnLayoutChangeListener(layoutChangeListener)
        super.onDetachedFromWindow()
    }

    interface WebHolderHeightChangedListener {
        fun onHolderHeightChanged(height: Int)
    }

    fun setHolderHeightListener(holderHeightListener: WebHolderHeightChangedListener?) {
        heightListener = holderHeightListener
        // A height of 0 means no change has been seen yet, so nothing is replayed.
        if (heightListener != null && contentHeight != 0) {
            heightListener!!.onHolderHeightChanged(contentHeight)
        }
    }
}
