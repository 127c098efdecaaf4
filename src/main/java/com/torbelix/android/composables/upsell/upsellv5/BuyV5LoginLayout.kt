/*
 * Builds the constraint block for an element placed by orientation and by whether the account is
 * SIGNED_OUT. Landscape keeps it in the left half up to guidelineCenter. Portrait spans the full
 * width and always ends at the parent bottom.
 */
package com.torbelix.android.composables.upsell.upsellv5

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import com.avast.android.core.account.AccountState

internal class BuyV5LoginLayout(
    private val landscapeOrientation: Boolean,
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor,
    private val clientState: AccountState,
    private val btnLogin: ConstrainedLayoutReference,
    private val btnMonthly: ConstrainedLayoutReference,
    private val btnYearly: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            if (landscapeOrientation) {
                start.linkTo(parent.start)
                end.linkTo(guidelineCenter)
                // When signed out, only the bottom is linked, aligned to btnLogin's bottom, so the
                // top edge gets no vertical link in this branch.
                if (clientState == AccountState.SIGNED_OUT) {
                    bottom.linkTo(btnLogin.bottom)
                } else {
                    // Any other state places it below btnMonthly, down to the parent bottom.
                    top.linkTo(btnMonthly.bottom)
                    bottom.linkTo(parent.bottom)
                }
            } else {
                // Portrait stacks it under btnLogin when signed out and under btnYearly for every
                // other state.
                if (clientState == AccountState.SIGNED_OUT) {
                    top.linkTo(btnLogin.bottom)
                    bottom.linkTo(parent.bottom)
                } else {
                    top.linkTo(btnYearly.bottom)
                    bottom.linkTo(parent.bottom)
                }
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        }
    }
}
