/*
 * Holds two blocks keyed to a negative button reference: one fills the space above the button, and
 * the other places an element below it.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class NegativeButtonConstraints
constructor(
    private val negativeBtn: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(negativeBtn.top)
            // shared dimension setup for this scope
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}

/**
 * This class is public and sets no width or height, so default sizing applies and the element is
 * centered between the button's start and end.
 */
class NegativeButtonBelowConstraints(
    private val negativeBtn: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(negativeBtn.start)
        end.linkTo(negativeBtn.end)
        top.linkTo(negativeBtn.bottom)
        bottom.linkTo(parent.bottom)
    }
}
