/*
 * Supplies a reusable constrainAs block that places the free banner below a horizontal barrier and
 * stretches it across the parent, down to the parent bottom.
 */
package com.torbelix.android.composables.browservpn

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

private class PortraitFreeBannerConstraints(
    private val barrier: ConstraintLayoutBaseScope.HorizontalAnchor
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(barrier)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
            // Without fillToConstraints, the start and end links would only center a wrap-content
            // banner.
            width = Dimension.fillToConstraints
        }
    }
}
