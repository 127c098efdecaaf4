package com.torbelix.android.composables.cm

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Fills the parent's width, linked to the parent on all four sides.
 */
internal object CmPagePortraitFill : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {

        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)

        // Width spans between the start and end links. Height keeps its default, centred between
        // the top and bottom links.
        width = Dimension.fillToConstraints
    }
}
