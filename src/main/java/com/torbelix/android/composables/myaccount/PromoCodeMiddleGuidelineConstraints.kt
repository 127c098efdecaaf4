/*
 * Places an element so its bottom edge sits on the middle horizontal guideline and it spans the
 * parent's full width with zero margins; nothing links its top, so it rests just above that
 * guideline.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.HorizontalAnchor
import androidx.compose.ui.unit.dp

internal class PromoCodeMiddleGuidelineConstraints(
    private val guidelineMiddle: HorizontalAnchor
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(anchor = guidelineMiddle, margin = 0.dp, goneMargin = 0.dp)
        constrainAs.start.linkTo(
            anchor = constrainAs.parent.start,
            margin = 0.dp,
            goneMargin = 0.dp
        )
        constrainAs.end.linkTo(
            anchor = constrainAs.parent.end, margin = 0.dp, goneMargin = 0.dp
        )
    }
}
