package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * Places the divider below the PIN container, reaching the parent's end.
 */
internal class PinDividerConstraints(
    private val landscapeOrientation: Boolean,
    private val widthPercentGuideline: ConstraintLayoutBaseScope.VerticalAnchor,
    private val pinContainer: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            // In landscape the divider starts at the width guideline; in portrait it starts at the
            // parent's start.
            if (landscapeOrientation) {
                start.linkTo(widthPercentGuideline)
            } else {
                start.linkTo(parent.start)
            }
            end.linkTo(parent.end)

            top.linkTo(pinContainer.bottom)

            // Only the width fills the constraints; the height is left at the default.
            width = Dimension.fillToConstraints
        }
    }
}
