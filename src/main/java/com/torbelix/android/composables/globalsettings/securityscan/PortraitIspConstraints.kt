/*
 * Centers a composable horizontally in the parent and sets its bottom on the top of the isp
 * reference, so it stacks directly above that element.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PortraitIspConstraints(
    private val isp: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(ispConstraints: ConstrainScope) {
        ispConstraints.start.linkTo(ispConstraints.parent.start)
        ispConstraints.end.linkTo(ispConstraints.parent.end)
        ispConstraints.bottom.linkTo(isp.top)
    }
}
