/*
 * Constraint block for constrainAs that places a composable just below a horizontal anchor,
 * centered between the parent's edges.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

class TopToMiddleGuideline(
    private val guidelineMiddle: ConstraintLayoutBaseScope.HorizontalAnchor,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Only the top is linked vertically, so the item hangs below the anchor.
        constrainAs.top.linkTo(guidelineMiddle)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
