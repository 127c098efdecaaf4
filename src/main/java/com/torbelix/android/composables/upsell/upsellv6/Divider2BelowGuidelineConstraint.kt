/*
 * Places one composable just below the divider2 reference, stretched from the start guideline to
 * where the sectionFree column begins. Being a (ConstrainScope) -> Unit value, an instance can
 * stand in for a constrain lambda.
 */
package com.torbelix.android.composables.upsell.upsellv6

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class Divider2BelowGuidelineConstraint(
    private val guidelineStart: ConstraintLayoutBaseScope.VerticalAnchor,
    private val sectionFree: ConstrainedLayoutReference,
    private val divider2: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(guidelineStart)
            // The end stops at sectionFree's start, so the element never runs under that column.
            end.linkTo(sectionFree.start)
            top.linkTo(divider2.bottom)
            // The width fills the gap between the start and end links rather than wrapping its
            // content.
            width = Dimension.fillToConstraints
        }
    }
}
