/*
 * Landscape constraint block for the column after guideMiddle. It runs from the guideline to the
 * parent end, fills that width, and spans from the parent top down to the top of the description
 * reference.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class LandscapeDescriptionConstraints(
    private val guideMiddle: ConstraintLayoutBaseScope.VerticalAnchor,
    private val description: ConstrainedLayoutReference
) :  (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(guideMiddle)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(description.top)
            width = Dimension.fillToConstraints
        }
    }
}
