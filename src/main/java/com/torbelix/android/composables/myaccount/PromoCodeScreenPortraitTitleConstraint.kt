/*
 * Builds a placement that sets an element between the top guideline and the given reference's top;
 * linking both vertical edges lets ConstraintLayout centre it there across the parent width.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

private fun PromoCodeScreenPortraitTitleConstraint(
    guidelineTop: ConstraintLayoutBaseScope.HorizontalAnchor,
    title: ConstrainedLayoutReference
) : ConstrainScope.() -> Unit {
    return {
        top.linkTo(guidelineTop)
        bottom.linkTo(title.top)

        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
