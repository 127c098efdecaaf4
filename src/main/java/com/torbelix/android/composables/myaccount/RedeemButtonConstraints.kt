/*
 * Constrains an element into the vertical gap below redeemBtn and above referAFriendTxt, stretched
 * to the parent's start and end edges with no margins.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

internal class RedeemButtonConstraints(
    private val redeemBtn: ConstrainedLayoutReference,
    private val referAFriendTxt: ConstrainedLayoutReference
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
        constrainAs.top.linkTo(anchor = redeemBtn.bottom, margin = 0.dp, goneMargin = 0.dp)
        // Linking both vertical edges centres the element between the two references at the
        // default bias, and goneMargin 0 keeps zero spacing if either one is gone.
        constrainAs.bottom.linkTo(
            anchor = referAFriendTxt.top,
            margin = 0.dp,
            goneMargin = 0.dp
        )
    }
}
