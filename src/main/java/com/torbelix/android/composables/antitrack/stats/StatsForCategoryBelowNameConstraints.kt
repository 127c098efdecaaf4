/*
 * Constraint block that spans an element across the parent from start to end and places it
 * directly below the name reference.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.Function1
import kotlin.Unit

internal class StatsForCategoryBelowNameConstraints(private val name: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            // With both horizontal edges linked, an element narrower than the parent is centered
            // horizontally.
            end.linkTo(parent.end)
            top.linkTo(name.bottom)
        }
    }
}
