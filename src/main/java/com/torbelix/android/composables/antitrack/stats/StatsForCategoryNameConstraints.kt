/*
 * Constraint block that puts an element right after the name reference's end and centers it
 * vertically on the name by linking top and bottom to the name's edges.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.Function1
import kotlin.Unit

internal class StatsForCategoryNameConstraints(private val name: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(name.top)
            bottom.linkTo(name.bottom)
            start.linkTo(name.end)
        }
    }
}
