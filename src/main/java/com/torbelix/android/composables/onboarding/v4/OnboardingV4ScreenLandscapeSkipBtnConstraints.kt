/*
 * Constraint lambda that pins an element to the parent's top-end corner at its measured size. It
 * holds no references, so one shared object suffices.
 */
package com.torbelix.android.composables.onboarding.v4

import androidx.constraintlayout.compose.ConstrainScope

private object OnboardingV4ScreenLandscapeSkipBtnConstraints: (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            end.linkTo(parent.end)
        }
    }
}
