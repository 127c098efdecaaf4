package com.torbelix.android.composables.antitrack

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * A basic constraint to position start content of the disable anti-track view within the parent [ConstraintLayout].
 */
class DisableAntiTrackStartConstraints(private val buttons: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    /**
     * A basic constraint to position start content of the disable anti-track view within the parent [ConstraintLayout].
     */
    override operator fun invoke(constrainScope: ConstrainScope) {
        // Centered vertically between the parent's top and bottom, spanning from the parent's
        // start to the start of the buttons.
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(buttons.start)
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        // Combined with the end link to the buttons, the content takes the remaining width and
        // stays clear of the buttons.
        constrainScope.width = Dimension.fillToConstraints
    }
}
