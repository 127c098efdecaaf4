/*
 * Constraint block for constrainAs that places a composable just above a horizontal anchor,
 * centered between the parent's start and end edges.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

class BottomToMiddleGuideline(
    private val guidelineMiddle: ConstraintLayoutBaseScope.HorizontalAnchor,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Only the bottom is linked vertically, so the item's bottom rests on the anchor.
        constrainAs.bottom.linkTo(guidelineMiddle)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
