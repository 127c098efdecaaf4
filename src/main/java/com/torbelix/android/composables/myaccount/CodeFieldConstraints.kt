/*
 * Supplies a ConstraintLayout child's constraint block, placing the child between the parent's
 * start and guidelineCenter horizontally, and between code's bottom and guidelineBottom
 * vertically.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class CodeFieldConstraints(
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor,
    private val code: ConstrainedLayoutReference,
    private val guidelineBottom: ConstraintLayoutBaseScope.HorizontalAnchor
) : Function1<ConstrainScope, Unit> {


    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(guidelineCenter)
        scope.top.linkTo(code.bottom)
        scope.bottom.linkTo(guidelineBottom)
        // The width stretches to the span between the start and end links. Height is left at its
        // default, so the child keeps its measured height, centered between its vertical links.
        scope.width = Dimension.fillToConstraints
    }

}
