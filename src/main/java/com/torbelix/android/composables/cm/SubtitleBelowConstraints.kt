/*
 * Fills the area under the given title down to the parent's bottom across the full parent width,
 * with the same links and sizing as ContentBelowTitleConstraints.
 */
package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SubtitleBelowConstraints
constructor(
    private val title: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // The title reference is the only external anchor; every other edge links to the
            // parent.
            top.linkTo(title.bottom)
            bottom.linkTo(parent.bottom)
            // shared dimension setup for this scope
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
