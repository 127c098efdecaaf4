/*
 * A stateless constraint block that spans an element across the parent's width and pins it to the
 * parent's bottom.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object ButtonRowBottomConstraints : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // With no top link, the bottom edge is the only vertical anchor.
            bottom.linkTo(parent.bottom)
            // shared dimension setup for this scope
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
