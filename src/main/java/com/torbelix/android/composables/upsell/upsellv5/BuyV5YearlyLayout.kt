/*
 * Positions an element by orientation and account state. Landscape confines it to the left half up
 * to guidelineCenter, and portrait gives it the full width starting at the parent top. Width fills
 * whichever horizontal span is chosen.
 */
package com.torbelix.android.composables.upsell.upsellv5

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension
import com.avast.android.core.account.AccountState

internal class BuyV5YearlyLayout(
    private val landscapeOrientation: Boolean,
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor,
    private val clientState: AccountState,
    private val btnYearly: ConstrainedLayoutReference,
    private val disclaimer: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            if (landscapeOrientation) {
                start.linkTo(parent.start)
                end.linkTo(guidelineCenter)
                // When signed out, the vertical edges follow btnYearly's top and bottom. Any other
                // state runs it from the parent top down to the disclaimer's top.
                if (clientState == AccountState.SIGNED_OUT) {
                    top.linkTo(btnYearly.top)
                    bottom.linkTo(btnYearly.bottom)
                } else {
                    top.linkTo(parent.top)
                    bottom.linkTo(disclaimer.top)
                }
            } else {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // Portrait sets no bottom link, so only the top is anchored vertically.
                top.linkTo(parent.top)
            }
            width = Dimension.fillToConstraints
        }
    }
}
