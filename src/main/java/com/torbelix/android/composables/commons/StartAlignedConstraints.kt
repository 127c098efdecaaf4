/*
 * Pins a composable to the start, top and bottom of its parent, leaving the end edge
 * unconstrained.
 */
package com.torbelix.android.composables.commons

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.Unit

internal object StartAlignedConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        start.linkTo(parent.start)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
    }
}
