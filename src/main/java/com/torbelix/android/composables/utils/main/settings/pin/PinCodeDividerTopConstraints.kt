package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

/**
 * Places a component directly below dividerTop, between the guideline (landscape) or the parent's
 * start and the parent's end. No width is set, so it keeps its own width, centred between those
 * anchors.
 */
internal class PinCodeDividerTopConstraints(
        private val landscapeOrientation: Boolean,
        private val widthPercentGuideline: ConstraintLayoutBaseScope.VerticalAnchor,
        private val dividerTop: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {

        with(scope) {

            // Link the START of this component to the width
            // guideline in landscape, otherwise to the parent's START.
            if (landscapeOrientation)
                start.linkTo(widthPercentGuideline)
            else
                start.linkTo(parent.start)

            // Link the END of this component to the
            // END of the parent.
            end.linkTo(parent.end)

            // Link the TOP of this component to the
            // BOTTOM of the dividerTop
            // reference.
            top.linkTo(dividerTop.bottom)
        }
    }
}
