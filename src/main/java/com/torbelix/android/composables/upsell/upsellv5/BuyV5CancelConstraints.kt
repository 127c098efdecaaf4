/*
 * Builds the ConstraintLayout placement for one element as a ConstrainScope lambda, picking its
 * anchors from the orientation and the account state. In landscape the element stays between the
 * parent start and the center guideline. In portrait it spans the full parent width and is held
 * toward the parent bottom. The references passed in must belong to the ConstraintLayout that
 * applies this lambda.
 */
package com.torbelix.android.composables.upsell.upsellv5

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import com.avast.android.core.account.AccountState

internal class BuyV5CancelConstraints(
    private val landscapeOrientation: Boolean,
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor,
    private val clientState: AccountState,
    private val btnLogin: ConstrainedLayoutReference,
    private val txtCancel: ConstrainedLayoutReference,
    private val btnYearly: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        if (landscapeOrientation) {
            constrainAs.start.linkTo(anchor = constrainAs.parent.start)
            constrainAs.end.linkTo(anchor = guidelineCenter)
            // When signed out, only the bottom edge is linked, so the element's bottom lines up
            // with the login button's bottom and no top anchor is set.
            if (clientState == AccountState.SIGNED_OUT) {
                constrainAs.bottom.linkTo(anchor = btnLogin.bottom)
            } else {
                constrainAs.top.linkTo(anchor = txtCancel.bottom)
                constrainAs.bottom.linkTo(anchor = constrainAs.parent.bottom)
            }
        } else {
            if (clientState == AccountState.SIGNED_OUT) {
                constrainAs.top.linkTo(anchor = btnLogin.bottom)
            } else {
                constrainAs.top.linkTo(anchor = btnYearly.bottom)
            }
            constrainAs.bottom.linkTo(anchor = constrainAs.parent.bottom)
            constrainAs.start.linkTo(anchor = constrainAs.parent.start)
            constrainAs.end.linkTo(anchor = constrainAs.parent.end)
        }
    }
}
