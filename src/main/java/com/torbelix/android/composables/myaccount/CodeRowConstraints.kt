/*
 * Constraint lambda for an element right of guidelineCenter, reaching the parent end, with its
 * bottom edge aligned to codeWidget's bottom.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class CodeRowConstraints(
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor,
    private val codeWidget: ConstrainedLayoutReference
): (ConstrainScope) -> Unit{
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(guidelineCenter)
        scope.end.linkTo(scope.parent.end)
        // No top link is set, so the height comes from the content and the element grows upward
        // from the shared bottom edge.
        scope.bottom.linkTo(codeWidget.bottom)
        scope.width = Dimension.fillToConstraints
    }
}
