package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * Right column from title's bottom to the parent bottom, mirroring HeaderBelowConstraints across
 * guideMiddle.
 * Without guideMiddle it stacks an element below title, down to the parent's bottom, across the
 * parent's full width.
 */
internal class TitleBelowConstraints(
    val guideMiddle: ConstraintLayoutBaseScope.VerticalAnchor?,
    val title: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    constructor(title: ConstrainedLayoutReference) : this(null, title)

    // Title Below constraints
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // H
            start.linkTo(guideMiddle ?: parent.start)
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
