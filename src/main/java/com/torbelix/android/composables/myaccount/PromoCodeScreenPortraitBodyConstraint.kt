/*
 * Builds a placement that anchors an element's bottom to the given reference's top and centres it
 * horizontally across the parent.
 */
package com.torbelix.android.composables.myaccount

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private fun PromoCodeScreenPortraitBodyConstraint(
    body: ConstrainedLayoutReference,
) : ConstrainScope.() -> Unit {
    return {
        bottom.linkTo(body.top)

        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
