/*
 * Places a constrained element directly below the given title with the same start edge, applied as
 * a ConstrainScope lambda.
 */
package com.torbelix.android.composables.home

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainBelowTitle(
    private val title: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override operator fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(title.start)
            end.linkTo(parent.end)
            top.linkTo(title.bottom)
            // Linking both top and bottom bounds the element between the title's bottom and the
            // parent's bottom.
            bottom.linkTo(parent.bottom)
            width = Dimension.fillToConstraints
        }
    }
}
