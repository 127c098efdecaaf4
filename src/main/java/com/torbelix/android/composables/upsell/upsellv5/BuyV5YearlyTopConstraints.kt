/*
 * Positions an element over the top edge of the yearly button, kept horizontally within that
 * button's start and end.
 */
package com.torbelix.android.composables.upsell.upsellv5

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BuyV5YearlyTopConstraints(private val btnYearly: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        // Top and bottom both link to the same edge, so the element is centered vertically on that
        // line and straddles it.
        constrainAs.top.linkTo(anchor = btnYearly.top)
        constrainAs.bottom.linkTo(anchor = btnYearly.top)
        constrainAs.start.linkTo(anchor = btnYearly.start)
        constrainAs.end.linkTo(anchor = btnYearly.end)
    }
}
