/*
 * Anchors an app bar to the parent's top and to both of its sides inside a ConstraintLayout.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object InfectedFilesAppBarConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            // Linking both the start and end sides lets the width span the full parent width.
            width = Dimension.fillToConstraints
        }
    }
}
