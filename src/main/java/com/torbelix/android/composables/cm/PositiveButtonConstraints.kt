/*
 * Holds three constraint blocks anchored to positiveBtn: one fills the area left of it, one hangs
 * an element under it, and one fills the strip beside it at its height.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class PositiveButtonConstraints(val positiveBtn: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    // Left of the positive button
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // H
            start.linkTo(parent.start)
            end.linkTo(positiveBtn.start)
            // V
            top.linkTo(parent.top)
            // The band runs from the parent top down to positiveBtn's bottom.
            bottom.linkTo(positiveBtn.bottom)
            // Size
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}

/**
 * Puts an element right under positiveBtn with matching start and end; unlike the others, it sets
 * no fill-to-constraints size.
 */
internal class PositiveButtonBelowConstraints
constructor(
    private val positiveBtn: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            start.linkTo(positiveBtn.start)
            end.linkTo(positiveBtn.end)
            // With no bottom link and no size, the element keeps its own size and is centered
            // between positiveBtn's edges if narrower.
            top.linkTo(positiveBtn.bottom)
        }
    }
}

class PositiveButtonCenteredConstraints(
    private val positiveBtn: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        start.linkTo(parent.start)
        end.linkTo(positiveBtn.start)
        // Sharing positiveBtn's top and bottom with a filled height makes this element exactly as
        // tall as the button.
        top.linkTo(positiveBtn.top)
        bottom.linkTo(positiveBtn.bottom)
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
    }
}
