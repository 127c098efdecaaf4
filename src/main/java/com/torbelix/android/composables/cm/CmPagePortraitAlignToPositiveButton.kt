/*
 * Positions an element directly below the positive button, horizontally aligned to that button's
 * start and end edges.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class CmPagePortraitAlignToPositiveButton(
    private val positiveBtn: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(positiveBtn.start)
        // Width stays at its default, so a narrower element is centered between these edges.
        constrainScope.end.linkTo(positiveBtn.end)
        constrainScope.top.linkTo(positiveBtn.bottom)
    }
}
