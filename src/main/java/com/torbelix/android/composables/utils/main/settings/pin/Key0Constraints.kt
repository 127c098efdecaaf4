/*
 * Places key 0 between keypadX's end and keypadOk's start, with both sizes filling the
 * constraints.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class Key0Constraints(
    private val keypadX: ConstrainedLayoutReference,
    private val keypadOk: ConstrainedLayoutReference,
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) =
        constrainAs.run {
            start.linkTo(keypadX.end)
            end.linkTo(keypadOk.start)

            // Matching keypadX's top and bottom keeps key 0 in the same row and at the same height
            // as that key.
            top.linkTo(keypadX.top)
            bottom.linkTo(keypadX.bottom)

            height = Dimension.fillToConstraints
            width = Dimension.fillToConstraints
        }
}
