/*
 * Places the clear key in the keypad's bottom-left cell. Horizontally it spans from the parent's
 * start to key 0's start, and vertically it starts at key 7's bottom. Both sizes fill their
 * constraints, so the cell's size comes from its neighbours rather than its content.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ClearKeyConstraints(
    private val keypad0: ConstrainedLayoutReference,
    private val keypad7: ConstrainedLayoutReference,
    private val landscapeOrientation: Boolean,
    private val dividerBottom: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) =
        constrainAs.run {
            start.linkTo(parent.start)
            end.linkTo(keypad0.start)

            top.linkTo(keypad7.bottom)

            // In landscape the key reaches the parent's bottom; in portrait it stops at
            // dividerBottom's top.
            if (landscapeOrientation) {
                bottom.linkTo(parent.bottom)
            } else {
                bottom.linkTo(dividerBottom.top)
            }

            height = Dimension.fillToConstraints
            width = Dimension.fillToConstraints
        }
}
