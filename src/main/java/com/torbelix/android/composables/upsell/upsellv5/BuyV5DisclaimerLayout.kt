/*
 * Constrains an element directly under btnYearly. Landscape narrows it to btnYearly's horizontal
 * span and runs it to the parent bottom, while portrait spans the full parent width. Account state
 * is never consulted.
 */
package com.torbelix.android.composables.upsell.upsellv5

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BuyV5DisclaimerLayout(
    private val landscapeOrientation: Boolean,
    private val btnYearly: ConstrainedLayoutReference,
    private val disclaimer: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            if (landscapeOrientation) {
                top.linkTo(btnYearly.bottom)
                bottom.linkTo(parent.bottom)
                start.linkTo(btnYearly.start)
                end.linkTo(btnYearly.end)
            } else {
                top.linkTo(btnYearly.bottom)
                // In portrait the bottom edge links to the disclaimer reference's top, not to the
                // parent.
                bottom.linkTo(disclaimer.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        }
    }
}
