/*
 * Landscape constraint block for the list. The list fills the column from the parent start to
 * guideMiddle, and runs from the parent top down to the divider's top.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class LandscapeListConstraints(
    private val guideMiddle: ConstraintLayoutBaseScope.VerticalAnchor,
    private val divider: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            end.linkTo(guideMiddle)
            top.linkTo(parent.top)
            bottom.linkTo(divider.top)
            // Width wraps the content and is centred between the start and the guideline. Height
            // stretches to the divider.
            width = Dimension.wrapContent
            height = Dimension.fillToConstraints
        }
    }
}
