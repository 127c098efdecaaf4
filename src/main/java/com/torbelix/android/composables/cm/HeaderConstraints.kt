/*
 * Constrains an element to fill the space above the referenced header, from the parent's top down
 * to the header's top edge, across the parent's full width.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class HeaderConstraints
constructor(
    private val header: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            // Tying the bottom to header.top ends this element exactly where the header begins.
            bottom.linkTo(header.top)
            // shared dimension setup for this scope
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
