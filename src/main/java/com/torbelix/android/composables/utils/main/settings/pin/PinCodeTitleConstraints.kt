package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * Constraints for the component placed
 * below the PIN title.
 */
internal class PinCodeTitleConstraints(
        private val landscapeOrientation: Boolean,
        private val widthPercentGuideline: ConstraintLayoutBaseScope.VerticalAnchor,
        private val pinTitle: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    /**
     * Invocation method, contains the actual
     * constraint-setting rules.
     */
    override fun invoke(scope: ConstrainScope) {

        // Set the constraints for this component.
        with(scope) {

            // Link the START of this component either
            // to the width guideline in landscape,
            // OR to the START of the parent.
            if (landscapeOrientation)
                // Moving the guideline shifts this component's left edge in landscape only.
                start.linkTo(widthPercentGuideline)
            else
                start.linkTo(parent.start)

            // Prolong its END to the END
            // of the parent.
            end.linkTo(parent.end)

            // Link the TOP of this component to the
            // BOTTOM of the PIN title.
            top.linkTo(pinTitle.bottom)

            // Width stretches from the start anchor to the parent's end; in landscape that is the
            // area right of the guideline. Height follows the content, as only the top is linked.
            width = Dimension.fillToConstraints
        }
    }
}
