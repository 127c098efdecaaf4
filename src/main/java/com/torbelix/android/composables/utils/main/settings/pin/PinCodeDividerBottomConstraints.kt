package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

internal class PinCodeDividerBottomConstraints(
        private val landscapeOrientation: Boolean,
        private val dividerBottom: ConstrainedLayoutReference,
        private val widthPercentGuideline: ConstraintLayoutBaseScope.VerticalAnchor,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {

        with(scope) {

            // The two orientations use opposite sides of dividerBottom. Landscape places the
            // component above it, with no top link. Portrait places it below, down to the parent's
            // bottom.
            if (landscapeOrientation) {
                // Link the BOTTOM of this component to the TOP
                // of the dividerBottom reference.
                bottom.linkTo(dividerBottom.top)

                // Link the START of this component to the width
                // guideline.
                start.linkTo(widthPercentGuideline)

                // Link the END of this component to the
                // END of the parent.
                end.linkTo(parent.end)
            } else {
                // Link the TOP of this component to the BOTTOM
                // of the dividerBottom reference and the other
                // edges to the parent.
                top.linkTo(dividerBottom.bottom)
                // Top and bottom are both linked without a height rule, so the component is
                // centred in that gap.
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        }
    }
}
