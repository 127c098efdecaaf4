/*
 * Constraint lambda that places an element vertically between the header's bottom and the body's
 * top, and horizontally from the parent start to guidelineCenter.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class BodyConstraints(
    private val header: ConstrainedLayoutReference,
    private val body: ConstrainedLayoutReference,
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor
): (ConstrainScope) -> Unit{
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(header.bottom)
        scope.bottom.linkTo(body.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(guidelineCenter)
        // The width stretches across the start-to-guideline span instead of wrapping its content.
        scope.width = Dimension.fillToConstraints
    }
}
