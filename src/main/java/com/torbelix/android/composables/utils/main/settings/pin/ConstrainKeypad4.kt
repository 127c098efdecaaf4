/*
 * Places keypad4 in the first column of a constraint layout, between the parent's start and
 * keypad5's start, and vertically between keypad1's bottom and keypad7's top.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainKeypad4(
        private val keypad5: ConstrainedLayoutReference,
        private val keypad1: ConstrainedLayoutReference,
        private val keypad7: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(parent.start)
            end.linkTo(keypad5.start)
            top.linkTo(keypad1.bottom)
            bottom.linkTo(keypad7.top)
            // Both dimensions fill the space between the linked anchors, so the cell's size comes
            // from its neighbours, not from its content.
            height = Dimension.fillToConstraints
            width = Dimension.fillToConstraints
        }
    }
}
