/*
 * Constraint block placing a composable in the left half of a landscape layout, vertically between
 * the top guideline and the top of the body reference.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

class PromoCodeLandscapeBodyConstraints(
    private val guidelineTop: ConstraintLayoutBaseScope.HorizontalAnchor,
    private val body: ConstrainedLayoutReference,
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit{

    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(guidelineTop)
            bottom.linkTo(body.top)
            start.linkTo(parent.start)
            end.linkTo(guidelineCenter)
            // Stretches the width across the span from the parent start to the center guideline
            // instead of wrapping the content.
            width = Dimension.fillToConstraints
        }
    }

}
