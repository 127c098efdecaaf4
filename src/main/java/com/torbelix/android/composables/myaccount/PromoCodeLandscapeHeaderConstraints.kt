/*
 * Constraint block pinning a composable to the parent top in the right half of a landscape layout,
 * with its width stretched from the center guideline to the parent end; with no bottom link, its
 * height follows its content.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

class PromoCodeLandscapeHeaderConstraints(
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            start.linkTo(guidelineCenter)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
        }
    }
}
