/*
 * A ConstraintLayout constraint block, usable as a (ConstrainScope) -> Unit, that centers an
 * element horizontally in the parent and sets it between the bullet points' bottom and the
 * parent's bottom.
 */
package com.torbelix.android.composables.onboarding.v4

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// Constraints for the element placed below the bullet points
private class BulletPointsConstraints(private val bulletPoints: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(cs: ConstrainScope) {
        cs.start.linkTo(cs.parent.start)
        cs.end.linkTo(cs.parent.end)
        // Because both top and bottom are linked, an element shorter than that gap is centered
        // vertically within it.
        cs.top.linkTo(bulletPoints.bottom)
        cs.bottom.linkTo(cs.parent.bottom)
    }
}
