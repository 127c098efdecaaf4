/*
 * Constraint block for a keypad cell that sits right of keypad2 in the same row as keypad1. It
 * runs from keypad2's end to a width guideline in landscape, or to the parent's end otherwise.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class PinKeypadMiddleConstraints(
    private val landscapeOrientation: Boolean,
    private val widthPercentGuideline: ConstraintLayoutBaseScope.VerticalAnchor,
    private val keypad2: ConstrainedLayoutReference,
    private val keypad1: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit
{
    override fun invoke(constrainAs: ConstrainScope) {
        // Landscape stops the cell's right edge at the guideline rather than at the parent, so the
        // keypad is kept left of that line.
        if (landscapeOrientation) constrainAs.end.linkTo(widthPercentGuideline)
        else constrainAs.end.linkTo(constrainAs.parent.end)

        constrainAs.start.linkTo(keypad2.end)
        constrainAs.top.linkTo(keypad1.top)
        constrainAs.bottom.linkTo(keypad1.bottom)
        // Filling both dimensions stretches the cell over the box made by the links above, so its
        // height matches keypad1's row.
        constrainAs.height = Dimension.fillToConstraints
        constrainAs.width = Dimension.fillToConstraints
    }
}
