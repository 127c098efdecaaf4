/*
 * Places an element below the yearly button in a ConstraintLayout, with horizontal bounds that
 * depend on orientation.
 */
package com.torbelix.android.composables.upsell.upsellv5

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BuyV5DisclaimerConstraints(
    private val landscapeOrientation: Boolean,
    private val btnYearly: ConstrainedLayoutReference,
    private val disclaimer: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        // In landscape the element stays within the yearly button's start and end and stretches
        // toward the parent bottom. In portrait it spans the parent width and ends at the top of
        // the disclaimer reference.
        if (landscapeOrientation) {
            constrainAs.top.linkTo(anchor = btnYearly.bottom)
            constrainAs.bottom.linkTo(anchor = constrainAs.parent.bottom)
            constrainAs.start.linkTo(anchor = btnYearly.start)
            constrainAs.end.linkTo(anchor = btnYearly.end)
        } else {
            constrainAs.top.linkTo(anchor = btnYearly.bottom)
            constrainAs.bottom.linkTo(anchor = disclaimer.top)
            constrainAs.start.linkTo(anchor = constrainAs.parent.start)
            constrainAs.end.linkTo(anchor = constrainAs.parent.end)
        }
    }
}
