/*
 * Pins a composable to the parent's start, end and top edges and stretches it across the full
 * parent width.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object FillWidthParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.top.linkTo(constrainScope.parent.top)
        // fillToConstraints makes the width span exactly between the linked start and end anchors.
        constrainScope.width = Dimension.fillToConstraints
    }
}
