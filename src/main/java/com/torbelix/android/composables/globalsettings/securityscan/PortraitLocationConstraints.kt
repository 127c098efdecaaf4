/*
 * Puts the element between issueCounter's bottom and location's top and centers it horizontally in
 * the parent.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PortraitLocationConstraints(
    private val issueCounter: ConstrainedLayoutReference,
    private val location: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(counter: ConstrainScope) {
        counter.start.linkTo(counter.parent.start)
        counter.end.linkTo(counter.parent.end)
        // Two opposing vertical links center the element in that gap with the default bias, so it
        // moves if either neighbour moves.
        counter.top.linkTo(issueCounter.bottom)
        counter.bottom.linkTo(location.top)
    }
}
