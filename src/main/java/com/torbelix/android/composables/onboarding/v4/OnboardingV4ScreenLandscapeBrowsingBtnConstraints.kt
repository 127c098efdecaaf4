/*
 * Constraint lambda that pins an element to the parent's bottom-start corner. It sets no width or
 * height, so the element keeps its own measured size.
 */
package com.torbelix.android.composables.onboarding.v4

import androidx.constraintlayout.compose.ConstrainScope

private object OnboardingV4ScreenLandscapeBrowsingBtnConstraints: (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            bottom.linkTo(parent.bottom)
        }
    }
}
