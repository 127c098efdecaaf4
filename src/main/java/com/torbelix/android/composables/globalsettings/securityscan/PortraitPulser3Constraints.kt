/*
 * Centers the element horizontally in the parent and vertically between pulser3's bottom and
 * issueCounter's top.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PortraitPulser3Constraints(
    private val pulser3: ConstrainedLayoutReference,
    private val issueCounter: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(counter: ConstrainScope) {
        counter.start.linkTo(counter.parent.start)
        counter.end.linkTo(counter.parent.end)
        // Setting both vertical anchors keeps the element in the space below pulser3 and above the
        // issue counter.
        counter.top.linkTo(pulser3.bottom)
        counter.bottom.linkTo(issueCounter.top)
    }
}
