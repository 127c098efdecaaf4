/*
 * Constraint lambda for the right-hand part of the landscape layout. The child's width runs from a
 * vertical center guideline to the parent's end, and its vertical position is centered on the
 * illustration reference.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

class OnboardingV3LandscapeIllustration(
    private val centerGuideline: ConstraintLayoutBaseScope.VerticalAnchor,
    private val illustration: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(centerGuideline)
            end.linkTo(parent.end)
            // Linking top and bottom to the illustration's edges centers this child's own height
            // on the illustration, because height is left unset.
            top.linkTo(illustration.top)
            bottom.linkTo(illustration.bottom)
            // Only the width stretches, so a wider screen widens the child and leaves its height
            // unchanged.
            width = Dimension.fillToConstraints
        }
    }
}
