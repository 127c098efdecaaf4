/*
 * Constraint block for a leading element: pinned to the parent's start and centered vertically by
 * linking top and bottom to the parent's edges.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.Function1
import kotlin.Unit

internal class StatsForCategoryParentConstraints : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
