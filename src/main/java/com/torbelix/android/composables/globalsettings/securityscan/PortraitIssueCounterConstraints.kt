/*
 * Centers the element horizontally within the parent and anchors its bottom to issueCounter's top,
 * so it stacks just above the issue counter with its top left unconstrained.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PortraitIssueCounterConstraints(
    private val issueCounter: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(counter: ConstrainScope) {
        counter.start.linkTo(counter.parent.start)
        counter.end.linkTo(counter.parent.end)
        counter.bottom.linkTo(issueCounter.top)
    }
}
