package com.pritario.widgets

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View

internal class Spotlight
(viewSpotlightIsBeingCastOn: View, spotlightCornerRadiusPx: Float = 20f, shadowColour: Int) : ExhibitHighlightingBackground(viewSpotlightIsBeingCastOn) {

    // This drawable darkens everything except the region of the view being highlighted,
    // so the user's focus is just on that view.

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val cornerRadius: Float

    init {
        paint.color = shadowColour
        // SRC_OUT keeps the source scaled by the transparency of the destination, so where the
        // rounded rectangle is already drawn, the later full fill is weakened.
        paint.style = Paint.Style.FILL // This removes stroke, so border color doesn't matter
        // An alpha of 200 out of 255 leaves the scrim about 78% opaque.
        paint.alpha = BACKGROUND_SCRIM_ALPHA
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        cornerRadius = spotlightCornerRadiusPx.toFloat()
    }

    override fun draw(canvas: Canvas) {
        // The region of the screen where the highlighted view is located.
        val globalRect = getRegionOfScreenViewIsLocatedToHighlight()

        canvas.drawRoundRect(RectF(globalRect), cornerRadius, cornerRadius, paint)

        // Now we just fill the rest of the Canvas, leaving the
        // region of huge interest as the transparent parts.
        canvas.drawPaint(paint)
    }

    override fun getOpacity(): Int {
        // The drawable reports itself as transparent because the cut-out region shows through.
        return PixelFormat.TRANSPARENT
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colourFilter: ColorFilter?) {
        paint.colorFilter = colourFilter
    }

    companion object {
        private const val BACKGROUND_SCRIM_ALPHA = 200
    }

}
