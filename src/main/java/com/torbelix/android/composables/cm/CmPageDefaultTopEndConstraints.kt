package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope

/** Possible configuration for a constraint-layout composable (as reference). Defines
 * constraints for CM-page button to display at top-end position.
 */
private object CmPageDefaultTopEndConstraints {
    /**
     * Only top and end are linked, so the element pins to the top-end corner.
     */
    operator fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        top.linkTo(parent.top)
        end.linkTo(parent.end)
    }
}
