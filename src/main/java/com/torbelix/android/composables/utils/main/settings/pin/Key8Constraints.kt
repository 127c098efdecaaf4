/*
 * Places key 8 between key 7's end and key 9's start, filling the space between them in both
 * directions.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class Key8Constraints(
    private val keypad7: ConstrainedLayoutReference,
    private val keypad9: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) =
        constrainAs.run {
            start.linkTo(keypad7.end)
            end.linkTo(keypad9.start)

            // The top and bottom copy key 7's, so key 8 shares that key's row and height.
            top.linkTo(keypad7.top)
            bottom.linkTo(keypad7.bottom)

            height = Dimension.fillToConstraints
            width = Dimension.fillToConstraints
        }
}
