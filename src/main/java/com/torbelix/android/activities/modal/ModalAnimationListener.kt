/*
 * Forwards each frame of a ValueAnimator to one target, chosen by the kind given at construction.
 * target is cast on every update, so it must match kind or the cast throws ClassCastException.
 */
package com.torbelix.android.activities.modal

import android.animation.ValueAnimator

import com.torbelix.android.fragments.main.onboarding.OnboardingViewModel
import com.torbelix.android.logic.browser.SimpleStatusbar

import org.chromium.content.browser.selection.MagnifierAnimator

// kind selects which target this listener drives: 0 dialog frame, 1 onboarding progress, 2 status bar, else magnifier
class ModalAnimationListener(val target: Any?, val kind: Int) : ValueAnimator.AnimatorUpdateListener {

    public override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            // The animated value must be a Float, and the frame view is asserted non-null with !!.
            0 -> (target as BrowserDialogFragment).frameView!!.translationY = animation.animatedValue as Float
            1 -> {
                val model = target as OnboardingViewModel
                val progress = animation.animatedValue
                // Non-Int values are skipped rather than cast, so an animator that produces floats
                // leaves progress unchanged.
                if (progress is Int) model.progress = progress
            }
            2 -> (target as SimpleStatusbar).translationY = animation.animatedValue as Float
            else -> MagnifierAnimator.a(target as MagnifierAnimator, animation)
        }
    }

}
