/*
 * Places key 9 to the right of key 8, in key 7's row, with both sizes filling the constraints.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class Key9Constraints(
    private val landscapeOrientation: Boolean,
    private val widthPercentGuideline: ConstraintLayoutBaseScope.VerticalAnchor,
    private val keypad8: ConstrainedLayoutReference,
    private val keypad7: ConstrainedLayoutReference,
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            // In landscape the row ends at the width guideline instead of the parent's end, as key
            // 6 does, so both right-hand keys share one edge; in portrait the parent's end is
            // used.
            if (landscapeOrientation) {
                end.linkTo(widthPercentGuideline)
            } else {
                end.linkTo(parent.end)
            }

            start.linkTo(keypad8.end)

            top.linkTo(keypad7.top)
            bottom.linkTo(keypad7.bottom)

            height = Dimension.fillToConstraints
            width = Dimension.fillToConstraints
        }
    }
}
