/*
 * Constraint block for constrainAs that fits a composable vertically between the codeWidget
 * reference's bottom and a horizontal anchor, centered between the parent's edges.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

class CodeWidgetBottomConstraints(
    private val codeWidget: ConstrainedLayoutReference,
    private val guidelineBottom: ConstraintLayoutBaseScope.HorizontalAnchor,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        // With both top and bottom linked, the item sits centered in the gap between the two.
        constrainAs.top.linkTo(codeWidget.bottom)
        constrainAs.bottom.linkTo(guidelineBottom)
    }
}
