/*
 * Constraint lambda for the left half of the landscape layout. It bounds a child horizontally by
 * the parent's start and the center guideline, and vertically by the title's bottom and the
 * separator's top.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

class OnboardingV3LandscapeTextBlock(
    private val centerGuideline: ConstraintLayoutBaseScope.VerticalAnchor,
    private val title: ConstrainedLayoutReference,
    private val separator: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            end.linkTo(centerGuideline)
            top.linkTo(title.bottom)
            bottom.linkTo(separator.top)
            // Both dimensions are stretched, so the child fills that rectangle exactly. Its size
            // therefore depends on where the title, the separator and the guideline sit.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
