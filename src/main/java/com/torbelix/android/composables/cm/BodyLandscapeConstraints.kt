/*
 * Constraint block that spans an element across the full parent width and places it above the body
 * reference.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class BodyLandscapeConstraints(
    private val body: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        // The bottom edge follows the body's top, so this element stays above the body whatever
        // the body's height.
        bottom.linkTo(body.top)
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
    }
}
