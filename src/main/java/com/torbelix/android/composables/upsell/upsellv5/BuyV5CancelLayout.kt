/*
 * Supplies the constraint block for one ConstraintLayout element, choosing anchors from
 * orientation and account state each time it is invoked. All inputs are fixed at construction, so
 * a new instance is needed when orientation or state changes.
 */
package com.torbelix.android.composables.upsell.upsellv5

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension
import com.avast.android.core.account.AccountState

internal class BuyV5CancelLayout(
    private val landscapeOrientation: Boolean,
    private val clientState: AccountState,
    private val btnLogin: ConstrainedLayoutReference,
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor,
    private val txtCancel: ConstrainedLayoutReference,
    private val disclaimer: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            // Landscape puts the element in the right half, between guidelineCenter and the parent
            // end.
            if (landscapeOrientation) {
                // Any state other than SIGNED_IN stops the element above btnLogin instead of at
                // the parent bottom.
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
                // Portrait stacks it below txtCancel, ending above the disclaimer when signed in
                // and above btnLogin otherwise.
                top.linkTo(txtCancel.bottom)
                if (clientState == AccountState.SIGNED_IN) {
                    bottom.linkTo(disclaimer.top)
                } else {
                    bottom.linkTo(btnLogin.top)
                }
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
            // Width spans exactly the start-to-end links, giving half width in landscape and full
            // parent width in portrait.
            width = Dimension.fillToConstraints
        }
    }
}
