/*
 * Places key 7 in the left column, between the parent's start and key 8's start, with both sizes
 * filling the constraints.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class Key7Constraints(
    private val keypad8: ConstrainedLayoutReference,
    private val keypad4: ConstrainedLayoutReference,
    private val keypadX: ConstrainedLayoutReference,
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) =
        constrainAs.run {
            start.linkTo(parent.start)
            end.linkTo(keypad8.start)

            // Its vertical span runs from key 4's bottom to keypadX's top, which puts it in the
            // row between those keys.
            top.linkTo(keypad4.bottom)
            bottom.linkTo(keypadX.top)

            height = Dimension.fillToConstraints
            width = Dimension.fillToConstraints
        }
}
