/*
 * Constraint block that places a keypad cell between keypad1 and keypad3, with its top and bottom
 * aligned to keypad1.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class PinKeypadRowConstraints(
    private val keypad1: ConstrainedLayoutReference,
    private val keypad3: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit
{
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(keypad1.end)
        constrainAs.end.linkTo(keypad3.start)
        constrainAs.top.linkTo(keypad1.top)
        constrainAs.bottom.linkTo(keypad1.bottom)
        // Because both sizes fill the linked bounds, the cell's width is the gap between keypad1's
        // end and keypad3's start.
        constrainAs.height = Dimension.fillToConstraints
        constrainAs.width = Dimension.fillToConstraints
    }
}
