/*
 * Constraint block placing a portrait element between the given horizontal guideline and the
 * header's top, centred horizontally between the parent's start and end.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

internal class ReferAFriendPortraitHeaderConstraint(
    private val guidelineTop: ConstraintLayoutBaseScope.HorizontalAnchor,
    private val header: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(guidelineTop)
        bottom.linkTo(header.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
