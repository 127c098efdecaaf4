/*
 * Places a composable below the subtitle reference and down to the parent's bottom. It runs from
 * the parent's start to either the parent's end or a vertical barrier.
 */
package com.torbelix.android.composables.browservpn

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.VerticalAnchor

private class LandscapeSubtitleConstraints(
    private val slVpn: Boolean,
    private val barrier: VerticalAnchor,
    private val subtitle: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) { with(constrainAs) {
        start.linkTo(parent.start)
        // When slVpn is true the item may span the full width. Otherwise it stops at the barrier,
        // leaving the area to the right for other content.
        val endAnchor: VerticalAnchor = if (slVpn) parent.end else barrier
        end.linkTo(endAnchor)
        top.linkTo(subtitle.bottom)
        bottom.linkTo(parent.bottom)
    }}
}
