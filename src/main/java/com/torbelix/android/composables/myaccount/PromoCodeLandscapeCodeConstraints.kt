/*
 * Constraint block placing a composable in the left half of a landscape layout, between the bottom
 * of the title reference and the top of the code reference.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

class PromoCodeLandscapeCodeConstraints(
    private val title: ConstrainedLayoutReference,
    private val code: ConstrainedLayoutReference,
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit{

    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(title.bottom)
            bottom.linkTo(code.top)
            start.linkTo(parent.start)
            end.linkTo(guidelineCenter)
            // The width fills the span between the parent start and the center guideline.
            width = Dimension.fillToConstraints
        }
    }

}
