package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/** Constraints for a full-width CM-page element aligned to the top of the button bar.
 * @param buttonBar Reference to constrain to (button bar).
 */
private class CmPageDefaultButtonBarConstraints(private val buttonBar: ConstrainedLayoutReference) {
    /**
     * Only the top is linked, so the element's top lines up with the button bar's top and its
     * height is free.
     */
    operator fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(buttonBar.top)
        // This spans the full parent width between start and end, not content width.
        width = Dimension.fillToConstraints
    }
}
