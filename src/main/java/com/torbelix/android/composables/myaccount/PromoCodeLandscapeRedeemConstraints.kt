/*
 * Constraint block placing a composable in the left half of a landscape layout, between the bottom
 * of the body reference and the top of the redeemBtn reference, with its width stretched from the
 * parent start to the center guideline.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

class PromoCodeLandscapeRedeemConstraints(
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor,
    private val body: ConstrainedLayoutReference,
    private val redeemBtn: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit{

    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            end.linkTo(guidelineCenter)
            top.linkTo(body.bottom)
            bottom.linkTo(redeemBtn.top)
            width = Dimension.fillToConstraints
        }
    }

}
