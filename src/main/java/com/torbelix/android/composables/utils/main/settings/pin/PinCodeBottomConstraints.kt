package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

/**
 * Constraints for a component placed at the bottom,
 * right of the width guideline.
 */
internal class PinCodeBottomConstraints(
        private val widthPercentGuideline: ConstraintLayoutBaseScope.VerticalAnchor,
) : (ConstrainScope) -> Unit {

    /**
     * Invocation method, contains the actual
     * constraint-setting rules.
     */
    override fun invoke(scope: ConstrainScope) {

        // Set the constraints for this component.
        with(scope) {
            // Link the START of this component to the
            // width guideline.
            start.linkTo(widthPercentGuideline)

            // Link the END to the END of the parent.
            end.linkTo(parent.end)

            // Attach the component to the BOTTOM
            // of the parent.
            bottom.linkTo(parent.bottom)
        }
    }
}
