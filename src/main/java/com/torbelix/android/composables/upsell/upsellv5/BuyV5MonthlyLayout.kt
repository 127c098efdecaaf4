/*
 * Constrains an element in the same places as the cancel layout, except that in portrait its top
 * follows btnMonthly's bottom. Orientation and account state come from constructor values read at
 * invoke time. Width always fills the resulting horizontal span.
 */
package com.torbelix.android.composables.upsell.upsellv5

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension
import com.avast.android.core.account.AccountState

internal class BuyV5MonthlyLayout(
    private val landscapeOrientation: Boolean,
    private val clientState: AccountState,
    private val btnLogin: ConstrainedLayoutReference,
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor,
    private val disclaimer: ConstrainedLayoutReference,
    private val btnMonthly: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            // Landscape uses the right half between guidelineCenter and the parent end, at full
            // height when SIGNED_IN and otherwise ending above btnLogin.
            if (landscapeOrientation) {
                if (clientState == AccountState.SIGNED_IN) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                } else {
                    top.linkTo(parent.top)
                    bottom.linkTo(btnLogin.top)
                }
                start.linkTo(guidelineCenter)
                end.linkTo(parent.end)
            } else {
                // The portrait bottom is the disclaimer top when SIGNED_IN and btnLogin's top for
                // every other state.
                if (clientState == AccountState.SIGNED_IN) {
                    bottom.linkTo(disclaimer.top)
                } else {
                    bottom.linkTo(btnLogin.top)
                }
                top.linkTo(btnMonthly.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
            // In portrait, start and end both link to the parent, so the width equals the parent
            // width because no margins are set.
            width = Dimension.fillToConstraints
        }
    }
}
