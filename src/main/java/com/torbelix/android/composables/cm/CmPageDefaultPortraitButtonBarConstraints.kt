/*
 * Stretches the constrained item across the parent's width, from the parent's top down to the top
 * of the given reference, with both dimensions filling those links. For example, in an 800dp
 * parent whose reference starts at 700dp, the item is 700dp tall.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class CmPageDefaultPortraitButtonBarConstraints(
    private val buttonBar: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(buttonBar.top)
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
