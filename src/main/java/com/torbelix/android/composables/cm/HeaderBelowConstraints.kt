/*
 * Constrains an element to the left column: from the parent's start to guideMiddle, and from
 * header's bottom to the parent's bottom, filling that whole box.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class HeaderBelowConstraints(
    val guideMiddle: ConstraintLayoutBaseScope.VerticalAnchor,
    val header: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    // Header Below constraints
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // H
            start.linkTo(parent.start)
            // Ending at guideMiddle keeps this column off the right half, so moving the guide
            // resizes it.
            end.linkTo(guideMiddle)
            // V
            top.linkTo(header.bottom)
            bottom.linkTo(parent.bottom)
            // Size
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
