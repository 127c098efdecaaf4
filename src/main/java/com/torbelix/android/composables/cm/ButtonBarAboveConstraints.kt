/*
 * Supplies a ConstrainScope block, usable wherever a constraint lambda is expected, that stretches
 * an element across the parent's width from the parent top to buttonBar's top.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ButtonBarAboveConstraints(val buttonBar: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    // Fills the space above the button bar
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // H
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // V
            top.linkTo(parent.top)
            // Moving buttonBar's top edge resizes this element, since its height fills the gap.
            bottom.linkTo(buttonBar.top)
            // Size
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
