/*
 * An image view that makes its height equal to its width times a factor and scales its drawable
 * uniformly through the image matrix, so the drawable covers the padded content area and any
 * overflow past the right or bottom edge is cropped. The matrix is recomputed in setFrame and
 * onLayout whenever a drawable is present.
 */
package com.torbelix.android.components.widgets

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class TabshotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        scaleType = ScaleType.MATRIX
    }

    companion object {
        // height of the view relative to its measured width
        private const val TAB_SHOT_HEIGHT_FACTOR = 1.0f
    }

    /**
     * The larger of the two fit ratios is used; for a 200x100 drawable in a 100x100 area, 200*100
     * > 100*100, so scale = 100/100 = 1 and the width overflows by 100.
     */
    private fun fitDrawableToView() {
        val d: Drawable = drawable ?: return

        val m: Matrix = Matrix(imageMatrix)
        val viewWidth = width - paddingEnd - paddingStart
        val viewHeight = height - paddingTop - paddingBottom
        val drawableWidth = d.intrinsicWidth
        val drawableHeight = d.intrinsicHeight

        val scale = if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            viewHeight.toFloat() / drawableHeight
        } else {
            viewWidth.toFloat() / drawableWidth
        }

        // setScale resets m to a pure scale about the origin, so the image stays anchored at the
        // top-left.
        m.setScale(scale, scale)
        imageMatrix = m
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        fitDrawableToView()
    }

    /**
     * The height spec is ignored; a width of 300 with factor 1.0 measures exactly 300x300.
     */
    override fun onMeasure(wSpec: Int, hSpec: Int) {
        val width = MeasureSpec.getSize(wSpec)
        val height = width * TAB_SHOT_HEIGHT_FACTOR
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height.toInt(), MeasureSpec.EXACTLY))
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        fitDrawableToView()
        return super.setFrame(l, t, r, b)
    }
}
