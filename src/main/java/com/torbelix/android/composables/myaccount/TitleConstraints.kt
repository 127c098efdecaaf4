/*
 * Constraint lambda whose layout depends on whether guidelineCenter was given; the one-argument
 * constructor leaves it null.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * Constraints of the widget placed above the title.
 */
internal class TitleConstraints(
    private val title: ConstrainedLayoutReference,
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor?
) : (ConstrainScope) -> Unit {

    constructor(title: ConstrainedLayoutReference) : this(title, null)

    override fun invoke(scope: ConstrainScope) {
        // Without a guideline, the element sits just above title with no top link, centered across
        // the parent width at its own size.
        if (guidelineCenter == null) {
            scope.bottom.linkTo(title.top)
            scope.start.linkTo(scope.parent.start)
            scope.end.linkTo(scope.parent.end)
            return
        }
        // With a guideline, the element runs from the parent top down to title and fills the width
        // from the parent start to guidelineCenter.
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(title.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(guidelineCenter)
        scope.width = Dimension.fillToConstraints

    }
}
