/*
 * Draws the scanner viewfinder over the camera preview: the view is shaded except for a square
 * cutout, or a detected box, and rounded corner brackets are stroked around that area.
 * setImageSourceInfo records the analyzed image size and flip. onDraw then recomputes, under the
 * lock, the scale and crop offsets that map image pixels to view pixels, and the centered cutout.
 * addBarcode maps a barcode's box through that same scale and offset, pads it, and animates toward
 * it when it overlaps the cutout; clear drops the detected box and redraws.
 */
package com.torbelix.android.components.widgets.qrscanner

import com.torbelix.android.utils.Logger.trace
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.compose.runtime.internal.StabilityInferred
import com.google.common.base.Preconditions
import com.google.mlkit.vision.barcode.common.Barcode
import com.torbelix.android.ui.R
import com.torbelix.android.utils.Logger.trace
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@StabilityInferred(parameters = 0)
class ScannerOverlay(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Guards the preview size, the flip flag and detectedRect between the methods that set them
     * and onDraw, which reads them.
     */
    private val lock = Any()
    private var previewWidth: Int = 0
    /**
     * One scale, view pixels per image pixel, used for both axes by scale() and by the matrix.
     */
    private var widthScaleFactor = 1.0f
    private var previewHeight: Int = 0
    private var isImageFlipped: Boolean = false
    /**
     * Set whenever the image info changes; recalculateTransform does work only while this is true,
     * and then clears it.
     */
    internal var needsToUpdateTransformation = true
    /**
     * When non-null, onDraw shades and frames this rect instead of the cutout.
     */
    internal var detectedRect: RectF? = null
    /**
     * Centered square, half the view's shorter side, set in recalculateTransform; while it is
     * still empty, onDraw draws nothing.
     */
    private val cutoutRect = RectF()
    private var transformationMatrixTranslateX: Float = 0f
    private var transformationMatrixTranslateY: Float = 0f

    private val markerPaint: Paint = Paint().apply {
        color = MARKER_COLOR
        style = Paint.Style.STROKE
        strokeWidth = STROKE_WIDTH
        strokeCap = Paint.Cap.ROUND
    }

    private val shadePaint: Paint = Paint().apply {
        // Falls back to a fixed color when no context is given.
        color = context?.getColor(R.color.shade_base) ?: SHADE_COLOR
        alpha = ALPHA
        style = Paint.Style.FILL
    }

    private val transformationMatrix = Matrix()

    init {
        addOnLayoutChangeListener(OverlayLayoutListener(this))
    }

    fun clear() {
        synchronized(lock) {
            detectedRect = null
        }
        postInvalidate()
    }

    /**
     * Maps the image-space box into view space: scale, then subtract the crop offset, mirroring x
     * against the view width when the image is flipped. min/max restore left < right after
     * mirroring. Each side is then pushed out by 30% of the box size, so a mapped box of 100 by 80
     * grows by 30 and 24 per side, to 160 by 128. Returns true and starts the animation only if
     * the padded box overlaps the cutout.
     */
    fun addBarcode(barcode: Barcode): Boolean {
        val boundingBox = RectF(barcode.boundingBox)
        val left = if (isImageFlipped) {
            width - (scale(boundingBox.left) - transformationMatrixTranslateX)
        } else {
            scale(boundingBox.left) - transformationMatrixTranslateX
        }
        val right = if (isImageFlipped) {
            width - (scale(boundingBox.right) - transformationMatrixTranslateX)
        } else {
            scale(boundingBox.right) - transformationMatrixTranslateX
        }
        val top = scale(boundingBox.top) - transformationMatrixTranslateY
        val bottom = scale(boundingBox.bottom) - transformationMatrixTranslateY
        val xOffset = (abs(left - right) * 0.3F)
        val yOffset = (abs(top - bottom)) * 0.3F
        boundingBox.left = min(left, right) - xOffset
        boundingBox.right = max(left, right) + xOffset
        boundingBox.top = top - yOffset
        boundingBox.bottom = bottom + yOffset
        trace { "target rect: ${boundingBox.width()} :: ${boundingBox.height()}\noffsets: $xOffset :: $yOffset" }
        trace { "target rect: $boundingBox" }
        // intersect changes the rect it is called on, so a copy is used to keep cutoutRect intact.
        val intersectRect = RectF(cutoutRect)
        if (intersectRect.intersect(boundingBox)) {
            animateRect(this, cutoutRect, boundingBox)
            return true
        }
        return false
    }

    fun reset() {
        // Animates from the detected box back to the cutout; nothing happens while either one is
        // empty.
        val from = RectF(detectedRect)
        if (!cutoutRect.isEmpty && !from.isEmpty) {
            animateRect(this, from, cutoutRect)
        }
    }

    /**
     * checkState throws IllegalStateException for a zero or negative size. postInvalidate lets
     * this be called off the UI thread.
     */
    fun setImageSourceInfo(imageWidth: Int, imageHeight: Int, isFlipped: Boolean) {
        Preconditions.checkState(imageWidth > 0, "image width must be positive")
        Preconditions.checkState(imageHeight > 0, "image height must be positive")
        synchronized(lock) {
            previewWidth = imageWidth
            previewHeight = imageHeight
            isImageFlipped = isFlipped
            needsToUpdateTransformation = true
        }
        postInvalidate()
    }

    fun recalculateTransform() {
        if (!needsToUpdateTransformation || previewWidth <= 0 || previewHeight <= 0) {
            return
        }
        // Example: a view of 1080x1920 (ratio 0.5625) with an image of 480x640 (ratio 0.75) takes
        // the else branch. The scale is 1920/640 = 3, and translateX = (1920*0.75 - 1080)/2 = 180,
        // so 180 view pixels are cropped from each side.
        val viewAspectRation = width.toFloat() / height
        val imageAspectRatio: Float = previewWidth.toFloat() / previewHeight
        transformationMatrixTranslateX = 0F
        transformationMatrixTranslateY = 0F
        if (viewAspectRation > imageAspectRatio) {
            // The image needs to be vertically cropped to be displayed in this view.
            widthScaleFactor = width.toFloat() / previewWidth
            transformationMatrixTranslateY = (width / imageAspectRatio - height) / 2
        } else {
            // The image needs to be horizontally cropped to be displayed in this view.
            widthScaleFactor = height.toFloat() / previewHeight
            transformationMatrixTranslateX = (height * imageAspectRatio - width) / 2
        }
        // The matrix holds the same scale-then-translate mapping, plus a horizontal mirror about
        // the view center when the image is flipped; addBarcode uses the scalar fields instead.
        transformationMatrix.reset()
        transformationMatrix.setScale(widthScaleFactor, widthScaleFactor)
        transformationMatrix.postTranslate(
            -transformationMatrixTranslateX,
            -transformationMatrixTranslateY
        )

        if (isImageFlipped) {
            transformationMatrix.postScale(-1F, 1F, width / 2F, height / 2F);
        }
        needsToUpdateTransformation = false
        // Example: a 1080x1920 view gives a 540 square with left 270 and top 690.
        val length = min(width, height) * 0.5F;
        cutoutRect.left = (width - length) / 2F
        cutoutRect.top = (height - length) / 2F
        cutoutRect.right = cutoutRect.left + length;
        cutoutRect.bottom = cutoutRect.top + length;
    }

    /**
     * The transform is recomputed here so that it uses the laid-out width and height.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) {
            recalculateTransform()
            if (!cutoutRect.isEmpty) {
                val target = detectedRect ?: cutoutRect

                // clipOutRect shades everything except the target; save/restore keeps that clip
                // from limiting the brackets drawn after it.
                canvas.save()
                canvas.clipOutRect(target)
                canvas.drawPaint(shadePaint)
                canvas.restore()

                val cx = target.centerX()
                val cy = target.centerY()
                // Each side's bracket stops a fifth of the target's width or height short of the
                // side's center, with a quarter arc inscribed in a CORNER-sized square at each
                // corner; moveTo starts a new contour so the gaps stay open. For a 540-wide
                // target, lw is 108, leaving a 216-pixel gap mid-top.
                val lw = target.width() / 5
                val lh = target.height() / 5
                val path = Path().apply {
                    // left
                    moveTo(target.left, cy - lh)
                    lineTo(target.left, target.top + CORNER)
                    arcTo(
                        target.left,
                        target.top,
                        target.left + CORNER,
                        target.top + CORNER, // right, bottom
                        180F,
                        SWEEP,
                        false
                    )
                    lineTo(cx - lw, target.top) // move to top
                    // top
                    moveTo(cx + lw, target.top)
                    lineTo(target.right - CORNER, target.top)
                    arcTo(
                        target.right - CORNER,
                        target.top,
                        target.right,
                        target.top + CORNER, // right, bottom,
                        270F,
                        SWEEP,
                        false
                    )
                    lineTo(target.right, cy - lh) // move to right
                    // right
                    moveTo(target.right, cy + lh)
                    lineTo(target.right, target.bottom - CORNER)
                    arcTo(
                        target.right - CORNER,
                        target.bottom - CORNER,
                        target.right,
                        target.bottom, // right, bottom
                        0.0F,
                        SWEEP,
                        false
                    )
                    lineTo(cx + lw, target.bottom) // move to bottom

                    // bottom
                    moveTo(cx - lw, target.bottom)
                    lineTo(target.left + CORNER, target.bottom)
                    arcTo(
                        target.left,
                        target.bottom - CORNER,
                        target.left + CORNER,
                        target.bottom,
                        90F,
                        SWEEP,
                        false
                    )
                    lineTo(target.left, cy + lh)
                }
                canvas.drawPath(path, markerPaint)
            }
        }
    }

    /**
     * Converts an image-space coordinate to view pixels; it is meaningful only after
     * recalculateTransform has set the scale.
     */
    fun scale(imagePixel: Float): Float {
        return imagePixel * widthScaleFactor
    }

    companion object {
        private const val MARKER_COLOR = Color.WHITE
        private const val SHADE_COLOR = Color.BLACK
        private const val ALPHA = 210
        private const val STROKE_WIDTH = 18f
        private const val CORNER = 64f
        private const val SWEEP = 90f

        private const val ANIMATION_DURATION = 200L
        private const val ANIMATION_PERCENTAGE_HOLDER = "anim_percentage"

        /**
         * Runs a 0 to 100 percentage over 200 ms with ease-in-out. The updater gets the start rect
         * and the per-side deltas; for example, moving left from 270 to 200 gives a left delta of
         * -70.
         */
        private fun animateRect(overlay: ScannerOverlay, rectFrom: RectF, rectTo: RectF) {
            val completePercentage = PropertyValuesHolder.ofFloat(ANIMATION_PERCENTAGE_HOLDER, 0F, 100F)
            val left = rectTo.left - rectFrom.left
            val top = rectTo.top - rectFrom.top
            val right = rectTo.right - rectFrom.right
            val bottom = rectTo.bottom - rectFrom.bottom
            val scaleAnimator = ValueAnimator()
            scaleAnimator.setValues(completePercentage)
            scaleAnimator.duration = ANIMATION_DURATION
            scaleAnimator.interpolator = AccelerateDecelerateInterpolator()
            scaleAnimator.addUpdateListener(
                OverlayAnimationUpdater(overlay, rectFrom, left, top, right, bottom)
            )
            scaleAnimator.start()
        }
    }
}
