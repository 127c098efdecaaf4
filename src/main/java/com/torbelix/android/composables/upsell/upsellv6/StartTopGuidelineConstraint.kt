/*
 * Pins one composable's top-start corner to the point where the start and top guidelines meet,
 * leaving its size to its content.
 */
package com.torbelix.android.composables.upsell.upsellv6

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

internal class StartTopGuidelineConstraint(
    private val guidelineStart: ConstraintLayoutBaseScope.VerticalAnchor,
    private val guidelineTop: ConstraintLayoutBaseScope.HorizontalAnchor,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(guidelineStart)
            // Only two edges are linked, so nothing stretches or centers the element; it extends
            // from this corner.
            top.linkTo(guidelineTop)
        }
    }
}
