/*
 * Pins an element to the parent's start, top and bottom while leaving its end free, so it keeps
 * its own width.
 */
package com.torbelix.android.composables.commons

import androidx.constraintlayout.compose.ConstrainScope

internal object PinToParentConstraint : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }

}
