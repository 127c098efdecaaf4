/*
 * A constraint block that centers an element horizontally and places it vertically between the
 * title's bottom and the bullet points' top.
 */
package com.torbelix.android.composables.onboarding.v4

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class TitleToBulletsConstraints(private val title: ConstrainedLayoutReference, private val bulletPoints: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(cs: ConstrainScope) {
        cs.start.linkTo(cs.parent.start)
        cs.end.linkTo(cs.parent.end)
        cs.top.linkTo(title.bottom)
        // No height dimension is set, so the element keeps its own height and is centered between
        // the two anchors.
        cs.bottom.linkTo(bulletPoints.top)
    }
}
