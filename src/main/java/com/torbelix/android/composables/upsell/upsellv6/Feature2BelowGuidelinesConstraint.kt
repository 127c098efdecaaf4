/*
 * Places one composable directly below the feature2 reference, stretched across the full band
 * between the start and end guidelines. It is a function value, so it can be used wherever a
 * ConstrainScope block is expected.
 */
package com.torbelix.android.composables.upsell.upsellv6

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class Feature2BelowGuidelinesConstraint(
    private val guidelineStart: ConstraintLayoutBaseScope.VerticalAnchor,
    private val guidelineEnd: ConstraintLayoutBaseScope.VerticalAnchor,
    private val feature2: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(guidelineStart)
            end.linkTo(guidelineEnd)
            top.linkTo(feature2.bottom)
            // The width follows the gap between the guidelines; for example, guidelines at 16dp
            // and 344dp give 328dp.
            width = Dimension.fillToConstraints
        }
    }
}
