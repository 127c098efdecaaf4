/*
 * Shows a text message as a status bar that slides in from above, or, when already showing,
 * cross-fades its background to the new color. show cancels whatever is animating, sets text and
 * colors, and starts one animator. With autoHide, that animator's end starts the shared fade
 * animation, and the fade's end sets the view to GONE. hide either goes straight to GONE or runs
 * the same fade, and every constructor builds the animators through setupAnimations before use.
 */
package com.torbelix.android.logic.browser

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatTextView

/**
 * Simple implementation of a {@link TextView} that has
 * convenient helper methods to perform a Statusbar like action.
 */
class SimpleStatusbar : AppCompatTextView {

    companion object {
        const val visible = View.VISIBLE
    }

    private lateinit var slideAnimator: ValueAnimator
    private lateinit var colorAnimator: ObjectAnimator
    private lateinit var fadeAnimation: AlphaAnimation
    /**
     * Attached to the slide or color animator only when autoHide is requested; on end it starts
     * the fade.
     */
    private val animatorListener = FadeRestartListener()
    /**
     * Sets GONE once the fade ends, so both auto-hide and hide(true) finish hidden.
     */
    private val animationListener = HideOnFadeEndListener()

    /**
     * context must be non-null; the !! throws otherwise, in every constructor.
     */
    constructor(context: Context?) : super(context!!) {
        setupAnimations()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        setupAnimations()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        setupAnimations()
    }

    private fun setupAnimations() {
        slideAnimator = ValueAnimator.ofFloat(-measuredHeight.toFloat(), 0f)
        colorAnimator = ObjectAnimator.ofObject(
            this, "backgroundColor", ArgbEvaluator(), 0x00FFFFFF,
            0xF0F0F0
        )
        fadeAnimation = AlphaAnimation(1.0f, 0.0f)
        fadeAnimation.startOffset = 100
        fadeAnimation.duration = 2000
        fadeAnimation.setAnimationListener(animationListener)
    }

    fun hide(withAnimation: Boolean) {
        // An already hidden bar, or a request without animation, goes straight to GONE.
        if (visibility != visible || !withAnimation) {
            visibility = GONE
        } else {
            // A fade already in progress is left to finish instead of restarting.
            if (fadeAnimation.hasStarted()) return
            if (fadeAnimation.hasEnded()) fadeAnimation.reset()
            fadeAnimation.start()
        }
    }

    fun show(
        textResource: Int, backgroundResource: Int, textColorResource: Int,
        autoHide: Boolean, vararg formatArgs: String?
    ) {
        // Listeners are detached before cancelling, so stopping an old animation cannot start a
        // fade or hide the bar while the new message is set up.
        slideAnimator.removeListener(animatorListener)
        colorAnimator.removeListener(animatorListener)
        fadeAnimation.setAnimationListener(null)
        slideAnimator.cancel()
        colorAnimator.cancel()
        fadeAnimation.cancel()
        fadeAnimation.reset()
        // Reattached after the reset so a fade started later still ends in GONE.
        fadeAnimation.setAnimationListener(animationListener)
        // Read before visibility is forced to VISIBLE below, to choose between sliding in and
        // recoloring.
        val isVisible = visibility == visible
        val message = resources.getString(textResource, *formatArgs)
        text = message
        setTextColor(context.getColor(textColorResource))
        "show status $message, autoHide: $autoHide, shouldFade: $isVisible, current tY: $translationY"
        visibility = visible
        if (!isVisible) {
            alpha = 1f
            setBackgroundResource(backgroundResource)
            // Starts one bar height above its place; with measuredHeight 48, the slider runs
            // translationY from -48 to 0 over 500 ms.
            translationY = -measuredHeight.toFloat()
            val slider = ValueAnimator.ofFloat(-measuredHeight.toFloat(), 0f)
            slider.duration = 500
            // slides the bar into place
            slider.addUpdateListener { translationY = it.animatedValue as Float }
            if (autoHide) slider.addListener(animatorListener)
            else slider.removeListener(animatorListener)
            slider.start()
            slideAnimator = slider
        } else {
            // Requires the current background to be a ColorDrawable and backgroundResource to be a
            // color resource, since it is passed to getColor.
            val startColor = (background as ColorDrawable).color
            translationY = 0f
            val colorizer = ObjectAnimator.ofObject(
                this, "backgroundColor", ArgbEvaluator(), startColor,
                context.getColor(backgroundResource)
            )
            colorizer.duration = 1000
            if (autoHide) colorizer.addListener(animatorListener)
            else colorizer.removeListener(animatorListener)
            // Set before the animator starts, which then drives backgroundColor from the old color
            // to the new one over 1000 ms.
            setBackgroundResource(backgroundResource)
            colorizer.start()
            colorAnimator = colorizer
        }
    }

    private inner class FadeRestartListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // The fade waits 100 ms, then takes alpha from 1 to 0 over 2000 ms before the hide
            // listener fires.
            startAnimation(fadeAnimation)
        }
    }

    private inner class HideOnFadeEndListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            visibility = GONE
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }
}
