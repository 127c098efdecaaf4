/*
 * Constraint block placing the landscape image from the parent's top down to the share button's
 * top, centred horizontally between the given guideline and the parent's end.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

internal class ReferAFriendLandscapeImageConstraint(
    private val shareButton: ConstrainedLayoutReference,
    private val guidelineCenter: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(parent.top)
        bottom.linkTo(shareButton.top)
        start.linkTo(guidelineCenter)
        end.linkTo(parent.end)
    }
}
