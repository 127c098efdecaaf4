package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * Mirrors the left-column classes on the right side of guideMiddle.
 * Without guideMiddle it places an element in the band between the bottom of header and the top of
 * body, across the parent's full width.
 */
internal class BodyConstraints(
    val guideMiddle: ConstraintLayoutBaseScope.VerticalAnchor?,
    val header: ConstrainedLayoutReference,
    val body: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    constructor(header: ConstrainedLayoutReference, body: ConstrainedLayoutReference) : this(null, header, body)

    // Right of the middle guide, between header and body
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // H
            start.linkTo(guideMiddle ?: parent.start)
            end.linkTo(parent.end)
            // V
            top.linkTo(header.bottom)
            bottom.linkTo(body.top)
            // Size
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
