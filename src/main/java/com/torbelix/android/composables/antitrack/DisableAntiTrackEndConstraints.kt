package com.torbelix.android.composables.antitrack

import androidx.constraintlayout.compose.ConstrainScope

/**
 * A basic constraint to position the end content of the disable anti-track view within the parent [ConstraintLayout].
 */
object DisableAntiTrackEndConstraints : (ConstrainScope) -> Unit {
    /**
     * A basic constraint to position the end content of the disable anti-track view within the parent [ConstraintLayout].
     */
    override operator fun invoke(constrainScope: ConstrainScope) {
        // No start link and no width are set, so the content keeps its own size, hugs the parent's
        // end and is centered vertically.
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
    }
}
