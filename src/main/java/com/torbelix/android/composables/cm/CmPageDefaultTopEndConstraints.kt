package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope

/** Possible configuration for a constraint-layout composable (as reference). Defines
 * constraints for CM-page button to display at top-end position.
 */
internal object CmPageDefaultTopEndConstraints : (ConstrainScope) -> Unit {
    /**
     * Only top and end are linked, so the element pins to the top-end corner.
     */
    override fun invoke(constrainScope: ConstrainScope): Unit = with(constrainScope) {
        top.linkTo(parent.top)
        end.linkTo(parent.end)
    }
}
