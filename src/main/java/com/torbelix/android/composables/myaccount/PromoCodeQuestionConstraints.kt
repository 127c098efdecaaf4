/*
 * Supplies a ConstraintLayout child's constraint block that keeps the child below
 * promoCodeQuestion in one of two layouts. With both guidelines present, the child spans from
 * guidelineCenter to the parent's end and down to guidelineBottom. Otherwise it links to the
 * parent's start, end and bottom.
 */
package com.torbelix.android.composables.myaccount

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class PromoCodeQuestionConstraints(
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor?,
    private val promoCodeQuestion: ConstrainedLayoutReference,
    private val guidelineBottom: ConstraintLayoutBaseScope.HorizontalAnchor?
) : Function1<ConstrainScope, Unit> {

    /**
     * Passes null for both guidelines, so invoke always takes the whole-parent branch.
     */
    constructor(promoCodeQuestion: ConstrainedLayoutReference) : this(null, promoCodeQuestion, null)

    override fun invoke(scope: ConstrainScope) {
        // If either guideline is missing, the fallback is used. Past this check, both are
        // smart-cast to non-null.
        if (guidelineCenter == null || guidelineBottom == null) {
            scope.start.linkTo(
                anchor = scope.parent.start,
                margin = 0.dp,
                goneMargin = 0.dp
            )
            scope.end.linkTo(
                anchor = scope.parent.end, margin = 0.dp, goneMargin = 0.dp
            )
            scope.top.linkTo(
                anchor = promoCodeQuestion.bottom,
                margin = 0.dp,
                goneMargin = 0.dp
            )
            scope.bottom.linkTo(
                anchor = scope.parent.bottom,
                margin = 0.dp,
                goneMargin = 0.dp
            )
            // No width is set in this branch, so the child keeps its measured width, centered
            // between the parent's edges.
            return
        }
        scope.start.linkTo(guidelineCenter)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(promoCodeQuestion.bottom)
        scope.bottom.linkTo(guidelineBottom)
        scope.width = Dimension.fillToConstraints
    }

}
