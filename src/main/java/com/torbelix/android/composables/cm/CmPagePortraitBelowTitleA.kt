/*
 * A constraint block that stretches an element across the parent's full width, with zero margins
 * on both edges, and pins its top directly beneath the given title reference.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

private class CmPagePortraitBelowTitleA(private val title: ConstrainedLayoutReference)
    : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(parent.start, 0.dp, 0.dp)
        end.linkTo(parent.end, 0.dp, 0.dp)
        top.linkTo(title.bottom, 0.dp, 0.dp)
        width = Dimension.fillToConstraints
    }
}
