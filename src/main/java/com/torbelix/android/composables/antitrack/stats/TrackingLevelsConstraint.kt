/*
 * Constrains an element across the parent's width, vertically between another reference's bottom
 * and the parent's bottom.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TrackingLevelsConstraint constructor(private val trackingLevels: ConstrainedLayoutReference): (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(trackingLevels.bottom)
            bottom.linkTo(anchor = parent.bottom)
            // Re-links the same two edges with bias 1f, so the element sits at the bottom of that
            // gap.
            linkTo(top = trackingLevels.bottom, bottom = parent.bottom, bias = 1f)
        }
    }
}
