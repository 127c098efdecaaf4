/*
 * Constraint lambda that places an element between body's bottom and codeWidget's top, spanning
 * the parent start to guidelineCenter.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class CodeWidgetConstraints(
    private val body: ConstrainedLayoutReference,
    private val codeWidget: ConstrainedLayoutReference,
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor
): (ConstrainScope) -> Unit{
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(body.bottom)
        scope.bottom.linkTo(codeWidget.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(guidelineCenter)
        // Only the width is stretched; the height keeps its default, so the element is centered
        // between the two vertical anchors.
        scope.width = Dimension.fillToConstraints
    }
}
