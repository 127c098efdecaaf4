/*
 * A constraint block that pins an element's start to the parent and its top under the subtitle. It
 * stretches the element's height down to either the browsing button or the parent's bottom.
 */
package com.torbelix.android.composables.onboarding.v4

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class SubtitleConstraints(private val subtitle: ConstrainedLayoutReference, private val lastPage: Boolean, private val browsingBtn: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(cs: ConstrainScope) {
        cs.start.linkTo(cs.parent.start)
        cs.top.linkTo(subtitle.bottom)
        // On the last page the element must stop above the browsing button so the two don't
        // overlap. Otherwise it runs to the parent's bottom.
        if (lastPage) { cs.bottom.linkTo(browsingBtn.top) }
        else { cs.bottom.linkTo(cs.parent.bottom) }
        // fillToConstraints makes the height equal the space between the top and bottom anchors
        // chosen above.
        cs.height = Dimension.fillToConstraints
    }
}
