/*
 * Pins an element to btnYearly's horizontal span and links both its top and bottom to btnYearly's
 * top edge. Neither orientation nor account state affects it.
 */
package com.torbelix.android.composables.upsell.upsellv5

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BuyV5YearlyFillLayout(private val btnYearly: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(btnYearly.top)
            bottom.linkTo(btnYearly.top)
            start.linkTo(btnYearly.start)
            end.linkTo(btnYearly.end)
        }
    }
}
