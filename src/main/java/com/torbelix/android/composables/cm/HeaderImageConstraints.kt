/*
 * Places an element in the left column above headerImg: horizontally from the parent's start to
 * guideMiddle, vertically from the parent's top to headerImg's top.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class HeaderImageConstraints(
    val guideMiddle: ConstraintLayoutBaseScope.VerticalAnchor,
    val headerImg: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    // Left of the middle guide, above the header image
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // H
            start.linkTo(parent.start)
            end.linkTo(guideMiddle)
            // V
            top.linkTo(parent.top)
            // Height stays at its default, so the element is centered vertically within that band
            // rather than filling it.
            bottom.linkTo(headerImg.top)
            // Size
            width = Dimension.fillToConstraints
        }
    }
}
