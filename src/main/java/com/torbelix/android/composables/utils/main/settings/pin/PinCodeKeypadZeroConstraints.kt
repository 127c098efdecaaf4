package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * Places a component right of keypad0, in the same row as keypadX. In landscape its end stops at
 * the width guideline, so it stays left of the guideline.
 */
internal class PinCodeKeypadZeroConstraints(
        private val landscapeOrientation: Boolean,
        private val widthPercentGuideline: ConstraintLayoutBaseScope.VerticalAnchor,
        private val keypad0: ConstrainedLayoutReference,
        private val keypadX: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {

        with(scope) {

            // Link the END of this component to the width guideline
            // in landscape, otherwise to the parent's END.
            if (landscapeOrientation) {
                end.linkTo(widthPercentGuideline)
            } else {
                end.linkTo(parent.end)
            }

            // Link the START of this component to the END of keypad0.
            start.linkTo(keypad0.end)

            // Link the TOP and BOTTOM of this component to the TOP and BOTTOM of
            // the keypadX button.
            top.linkTo(keypadX.top)
            bottom.linkTo(keypadX.bottom)

            // Fill the constraints, i.e. no fixed height or width.
            height = Dimension.fillToConstraints
            // Both sizes come from the links above: the height of keypadX's row, and the gap
            // between keypad0 and the end anchor.
            width = Dimension.fillToConstraints
        }
    }
}
