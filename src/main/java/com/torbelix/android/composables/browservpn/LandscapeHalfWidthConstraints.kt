/*
 * Places a composable between the barrier and the parent's end at 45 percent of the parent width.
 * With no height set, it keeps its content height and sits centred between the parent's top and
 * bottom.
 */
package com.torbelix.android.composables.browservpn

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.VerticalAnchor
import androidx.constraintlayout.compose.Dimension

private class LandscapeHalfWidthConstraints(
    private val barrier: VerticalAnchor
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) { with(constrainAs) {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        start.linkTo(barrier)
        end.linkTo(parent.end)
        width = Dimension.percent(0.45f)
    }}
}
