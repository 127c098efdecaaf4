/*
 * Constraint lambda that keeps an element at the parent's start, vertically between the title's
 * bottom and the bullet points' top. With no height set, it keeps its measured height within that
 * gap.
 */
package com.torbelix.android.composables.onboarding.v4

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class OnboardingV4ScreenLandscapeSubtitleConstraints(
    private val title: ConstrainedLayoutReference,
    private val bulletPoints: ConstrainedLayoutReference,
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            top.linkTo(title.bottom)
            bottom.linkTo(bulletPoints.top)
        }
    }
}
