/*
 * Supplies a single constraint block that pins an element to the parent's bottom edge and spans it
 * across the parent's full width.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * It holds no state, so one instance serves all callers.
 */
internal object FooterConstraints : (ConstrainScope) -> Unit {
    // Footer constraints
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // H
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // V
            bottom.linkTo(parent.bottom)
            // Size
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
