/*
 * Stretches an element across the parent's width and down the gap from the bottom of `body` to the
 * top of the negative button.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class CmPagePortraitBodyConstraints(
    private val body: ConstrainedLayoutReference,
    private val negativeBtn: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.top.linkTo(body.bottom)
        constrainScope.bottom.linkTo(negativeBtn.top)
        // fillToConstraints sizes each axis to the span between its anchors instead of to the
        // content.
        constrainScope.width = Dimension.fillToConstraints
        constrainScope.height = Dimension.fillToConstraints
    }
}
