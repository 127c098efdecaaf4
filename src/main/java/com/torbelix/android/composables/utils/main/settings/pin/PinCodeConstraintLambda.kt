/*
 * Attaches an element to pinLayout so that it spans pinLayout's start and end edges.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class PinCodeConstraintLambda(
    val pinLayout: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {
        constraint.start.linkTo(pinLayout.start)
        constraint.end.linkTo(pinLayout.end)
        constraint.top.linkTo(pinLayout.top)
        // Top and bottom both anchor to pinLayout's top, which centres the element vertically on
        // that edge.
        constraint.bottom.linkTo(pinLayout.top)
    }

}
