package com.torbelix.android.composables.antitrack.stats

import androidx.constraintlayout.compose.ConstrainScope

/** Anchors start, end and top to the parent's matching edges. */
internal object ParentEdgesConstraint : (ConstrainScope) -> Unit {

    /**
     * Bottom is left free, so this view's height comes from its own content.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
        }
    }
}
