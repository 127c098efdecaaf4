/*
 * Constrains an element to the right column: from guideMiddle to the parent's end, and from
 * title's bottom to the parent's bottom, filling that box.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class SpannedBodyBelowTitleConstraints(
    val guideMiddle: ConstraintLayoutBaseScope.VerticalAnchor,
    val title: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    // Title Below constraints
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // H
            start.linkTo(guideMiddle)
            end.linkTo(parent.end)
            // V
            top.linkTo(title.bottom)
            bottom.linkTo(parent.bottom)
            // Size
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
