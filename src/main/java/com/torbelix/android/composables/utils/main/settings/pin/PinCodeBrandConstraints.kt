package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * In landscape the component sits right of the guideline and is held only by its bottom, above
 * brandNameLandscape. In portrait it is stretched vertically between keypadX and pinDisclaimer.
 */
internal class PinCodeBrandConstraints(
        private val landscapeOrientation: Boolean,
        private val widthPercentGuideline: ConstraintLayoutBaseScope.VerticalAnchor,
        private val brandNameLandscape: ConstrainedLayoutReference,
        private val keypadX: ConstrainedLayoutReference,
        private val pinDisclaimer: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {

        with(scope) {

            // In landscape, link the START of this component to the width
            // guideline and its BOTTOM to the TOP of brandNameLandscape.
            if (landscapeOrientation) {
                start.linkTo(widthPercentGuideline)
                // No top link here, so the component's own height decides where its top falls.
                bottom.linkTo(brandNameLandscape.top)
            } else {
                start.linkTo(parent.start)

                // Link the TOP of this component to the BOTTOM
                // of the X keypad button, and the BOTTOM to the
                // TOP of the disclaimer.
                top.linkTo(keypadX.bottom)
                bottom.linkTo(pinDisclaimer.top)
            }

            // Link the END of this component to the parent's END.
            end.linkTo(parent.end)

            // Fill the constraints, i.e. no fixed width.
            width = Dimension.fillToConstraints
        }
    }
}
