/*
 * Constrains an element to the right column below title, from guideMiddle to the parent's end and
 * down to the parent's bottom; its links match SpannedBodyBelowTitleConstraints exactly.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class TextBodyBelowTitleConstraints(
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
            // Linking to the parent's bottom lets the filled height take all the space under
            // title.
            bottom.linkTo(parent.bottom)
            // Size
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
