/*
 * Sizes the negative button's text to fill the space from its start anchor to the parent's end,
 * across the parent's full height.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/** Constraints for CM-page default-negative button text.
 */
internal class CmPageDefaultNegativeTextConstraints(
    private val btnNegativeText: String?,
    private val negativeBtn: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope): Unit = with(constrainScope) {
        // With a label, the text starts after the negative button; with null, it starts at the
        // parent's start and spans the whole width.
        if (btnNegativeText != null) start.linkTo(negativeBtn.end)
        else start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        // fillToConstraints sizes the text to the span between the linked anchors instead of
        // wrapping its content.
        constrainScope.width = Dimension.fillToConstraints
        constrainScope.height = Dimension.fillToConstraints
    }
}
