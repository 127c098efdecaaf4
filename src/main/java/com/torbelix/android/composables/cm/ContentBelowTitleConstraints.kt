/*
 * Constrains an element to fill the region between the given title's bottom edge and the parent's
 * bottom, spanning the parent's full width.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ContentBelowTitleConstraints
constructor(
    private val title: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // Anchoring to title.bottom keeps this element below the title, whatever height the
            // title takes.
            top.linkTo(title.bottom)
            bottom.linkTo(parent.bottom)
            // shared dimension setup for this scope
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
