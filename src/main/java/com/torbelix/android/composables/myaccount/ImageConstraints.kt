/*
 * Supplies a ConstraintLayout child's constraint block, placing the child between guidelineCenter
 * and the parent's end, and vertically between image's bottom and referAFriendTxt's top.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class ImageConstraints(
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor,
    private val image: ConstrainedLayoutReference,
    private val referAFriendTxt: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {


    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(guidelineCenter)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(image.bottom)
        scope.bottom.linkTo(referAFriendTxt.top)
        // The width fills the span from guidelineCenter to the parent's end. Height stays at its
        // default, so the child is centered between its vertical links.
        scope.width = Dimension.fillToConstraints
    }

}
