/*
 * Gives the pro banner a constrainAs block that starts it at a horizontal barrier, spans it across
 * the full parent width and ends it at the parent bottom.
 */
package com.torbelix.android.composables.browservpn

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

private class PortraitProBannerConstraints(
    private val barrier: ConstraintLayoutBaseScope.HorizontalAnchor
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(barrier)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
            // Filling to constraints makes the banner exactly as wide as the space between the
            // parent start and end.
            width = Dimension.fillToConstraints
        }
    }
}
