/*
 * Moves the scanner overlay's detected rectangle as an animation runs. Each frame rebuilds the
 * rectangle from the fixed source rectangle plus each edge's delta scaled by progress, then
 * redraws the overlay.
 */
package com.torbelix.android.components.widgets.qrscanner

import android.animation.ValueAnimator
import android.graphics.RectF

/** Update the overlay's rectangle based on the animation */
class OverlayAnimationUpdater(
    private val overlay: ScannerOverlay,
    private val sourceRect: RectF,
    private val deltaLeft: Float,
    private val deltaTop: Float,
    private val deltaRight: Float,
    private val deltaBottom: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The animator's "anim_percentage" value is read as 0 to 100 and scaled to 0 to 1. For
        // example, 50 gives 0.5, so left becomes sourceRect.left + deltaLeft * 0.5.
        val progress = animator.getAnimatedValue("anim_percentage") as Float / 100
        // Copying sourceRect keeps every frame relative to the same start, so frames do not add up
        // on each other.
        overlay.detectedRect = RectF(sourceRect).apply {
            left += deltaLeft * progress
            top += deltaTop * progress
            right += deltaRight * progress
            bottom += deltaBottom * progress
        }
        overlay.invalidate()
    }
}
