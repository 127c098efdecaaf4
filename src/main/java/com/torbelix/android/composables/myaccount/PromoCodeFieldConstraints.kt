/*
 * Positions an element directly below the code reference and stretches it between the parent's
 * start and end edges, with no margins.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

internal class PromoCodeFieldConstraints(
    private val code: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(
            anchor = constrainAs.parent.start,
            margin = 0.dp,
            goneMargin = 0.dp
        )
        constrainAs.end.linkTo(
            anchor = constrainAs.parent.end, margin = 0.dp, goneMargin = 0.dp
        )
        // Only the top edge is anchored vertically because no bottom link is set, and goneMargin 0
        // keeps the gap at zero if code is gone.
        constrainAs.top.linkTo(anchor = code.bottom, margin = 0.dp, goneMargin = 0.dp)
    }
}
