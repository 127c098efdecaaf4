/*
 * Places a composable below the subtitle reference across the parent's width. Its bottom links to
 * either the parent's bottom or a horizontal barrier.
 */
package com.torbelix.android.composables.browservpn

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.HorizontalAnchor

private class PortraitSubtitleConstraints(
    private val subtitle: ConstrainedLayoutReference,
    private val slVpn: Boolean,
    private val barrier: HorizontalAnchor
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) { with(constrainAs) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(subtitle.bottom)
        // With slVpn false, the item ends at the barrier and leaves the space below it free. With
        // slVpn true, it reaches down to the parent's bottom.
        bottom.linkTo(if (slVpn) parent.bottom else barrier)
    }}
}
