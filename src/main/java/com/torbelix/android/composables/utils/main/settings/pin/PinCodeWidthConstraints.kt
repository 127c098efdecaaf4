/*
 * Attaches an element to the parent's top and end, and fills its width from a start anchor that
 * depends on the orientation.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class PinCodeWidthConstraints(
        private val landscapeOrientation: Boolean,
        private val widthPercentGuideline: ConstraintLayoutBaseScope.VerticalAnchor,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            when {
                // In landscape the start edge moves to widthPercentGuideline, so the element spans
                // only from the guideline to the parent's end. In portrait it spans the whole
                // parent width.
                landscapeOrientation ->
                    start.linkTo(widthPercentGuideline)
                else ->
                    start.linkTo(parent.start)
            }
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            width = Dimension.fillToConstraints
        }
    }
}
