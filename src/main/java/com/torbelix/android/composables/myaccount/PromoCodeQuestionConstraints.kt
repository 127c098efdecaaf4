package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class PromoCodeQuestionConstraints(
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor,
    private val promoCodeQuestion: ConstrainedLayoutReference,
    private val guidelineBottom: ConstraintLayoutBaseScope.HorizontalAnchor
) : Function1<ConstrainScope, Unit> {


    /**
     * Right-column counterpart of CodeFieldConstraints: below promoCodeQuestion, ending at
     * guidelineBottom, between the center guideline and parent end.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(guidelineCenter)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(promoCodeQuestion.bottom)
        scope.bottom.linkTo(guidelineBottom)
        // Makes it take the full column width.
        scope.width = Dimension.fillToConstraints
    }

}
