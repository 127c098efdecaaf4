/*
 * Constrains a ConstraintLayout child to the parent's start, end and bottom edges; its top edge is
 * not linked.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object InfectedFilesEmptyConstraints: (ConstrainScope) -> Unit {
    override fun invoke(scopeSub: ConstrainScope) {
        scopeSub.start.linkTo(scopeSub.parent.start)
        scopeSub.end.linkTo(scopeSub.parent.end)
        scopeSub.bottom.linkTo(scopeSub.parent.bottom)
        // Both dimensions stretch to fill the space between the edges that are linked.
        scopeSub.width = Dimension.fillToConstraints
        scopeSub.height = Dimension.fillToConstraints
    }
}
