/*
 * Constraint block for a row's trailing element: pinned to the parent's end and centered
 * vertically on the name reference through its top and bottom links.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.Function1
import kotlin.Unit

internal class StatsForCategoryTrailingConstraints(private val name: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(name.top)
            bottom.linkTo(name.bottom)
            end.linkTo(parent.end)
        }
    }
}
