/*
 * Places the negative-text element below the body, down to the parent bottom, and stretches it to
 * fill the space between its links.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class NegativeTextConstraints(
    private val btnNegativeText: String?,
    private val negativeBtn: ConstrainedLayoutReference,
    private val body: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        // Non-null text starts the element after the negative button's end; null text widens it to
        // begin at the parent start.
        if (btnNegativeText != null)
            start.linkTo(negativeBtn.end)
        else
            start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(body.bottom)
        bottom.linkTo(parent.bottom)
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
    }
}
