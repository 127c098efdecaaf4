/*
 * Links a composable's top to the app bar's bottom, its start to the parent's start and its end to
 * a vertical barrier, so it stays on the left side below the bar.
 */
package com.torbelix.android.composables.browservpn

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.VerticalAnchor

private class LandscapeBelowAppBarConstraints(
    private val appBar: ConstrainedLayoutReference,
    private val barrier: VerticalAnchor
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) { with(constrainAs) {
        top.linkTo(appBar.bottom)
        start.linkTo(parent.start)
        end.linkTo(barrier)
    }}
}
