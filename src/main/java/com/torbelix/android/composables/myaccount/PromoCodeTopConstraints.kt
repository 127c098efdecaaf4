/*
 * Fits an element between the middle guideline and the top of redeemBtn, spanning the parent's
 * width with zero margins on every edge.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.HorizontalAnchor
import androidx.compose.ui.unit.dp

internal class PromoCodeTopConstraints(
    private val guidelineMiddle: HorizontalAnchor,
    private val redeemBtn: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(
            anchor = constrainAs.parent.start,
            margin = 0.dp,
            goneMargin = 0.dp
        )
        constrainAs.end.linkTo(
            anchor = constrainAs.parent.end, margin = 0.dp, goneMargin = 0.dp
        )
        constrainAs.top.linkTo(anchor = guidelineMiddle, margin = 0.dp, goneMargin = 0.dp)
        // With both top and bottom linked, ConstraintLayout centres the element vertically in that
        // gap at the default bias; if redeemBtn is gone, goneMargin 0 applies.
        constrainAs.bottom.linkTo(anchor = redeemBtn.top, margin = 0.dp, goneMargin = 0.dp)
    }
}
