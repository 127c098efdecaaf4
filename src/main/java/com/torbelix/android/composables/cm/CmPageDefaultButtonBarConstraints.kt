package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/** Constraints for a full-width CM-page element aligned to the top of the button bar.
 * @param buttonBar Reference to constrain to (button bar).
 */
internal class CmPageDefaultButtonBarConstraints(private val buttonBar: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * Only the top is linked, so the element's top lines up with the button bar's top and its
     * height is free.
     */
    override fun invoke(constrainScope: ConstrainScope): Unit = with(constrainScope) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(buttonBar.top)
        // This spans the full parent width between start and end, not content width.
        width = Dimension.fillToConstraints
    }
}
