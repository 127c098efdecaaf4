/*
 * Constraint block pinning a reference to the parent's start, end and bottom edges.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal class InfectedFilesBottomConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
            // Width stretches across the whole span between start and end, not the content's own
            // width.
            width = Dimension.fillToConstraints
        }
    }
}
