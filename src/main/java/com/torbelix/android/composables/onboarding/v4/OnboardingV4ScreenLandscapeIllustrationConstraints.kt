/*
 * Constraint lambda that anchors an element to the parent's end. It spans vertically from the
 * title's top to the bullet points' bottom, lining up with that column.
 */
package com.torbelix.android.composables.onboarding.v4

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class OnboardingV4ScreenLandscapeIllustrationConstraints(
    private val title: ConstrainedLayoutReference,
    private val bulletPoints: ConstrainedLayoutReference,
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            end.linkTo(parent.end)
            top.linkTo(title.top)
            bottom.linkTo(bulletPoints.bottom)
            // Without fillToConstraints, the element would wrap its content and be centered in
            // that range.
            height = Dimension.fillToConstraints
        }
    }
}
