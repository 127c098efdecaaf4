/*
 * Places a composable between the vertical barrier and the parent's end, linked to the parent's
 * top and bottom, at 45 percent of the parent width and stretched to full height.
 */
package com.torbelix.android.composables.browservpn

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.VerticalAnchor
import androidx.constraintlayout.compose.Dimension

private class LandscapeFillHeightConstraints(
    private val barrier: VerticalAnchor
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) { with(constrainAs) {
        top.linkTo(parent.top)
        start.linkTo(barrier)
        end.linkTo(parent.end)
        bottom.linkTo(parent.bottom)
        width = Dimension.percent(0.45f)
        // fillToConstraints makes the height equal the span between the parent's top and bottom,
        // not the content's own height.
        height = Dimension.fillToConstraints
    }}
}
