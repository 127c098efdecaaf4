/*
 * Builds the modifier for the main body that lists infected files. The body fills the available
 * size and is constrained to the parent's start, end and bottom edges.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

/**
 * The receiver must be a reference created in thisConstraintLayout, because constrainAs is
 * resolved in that scope.
 */
internal fun ConstrainedLayoutReference.infectedFilesListConstraints(
    thisConstraintLayout: ConstraintLayoutScope
): Modifier {
    // Constraints of the main body holding the infected files
    val mainBodyModifier = with(thisConstraintLayout) {
        Modifier
            .fillMaxSize()
            .constrainAs(
                ref = this@infectedFilesListConstraints
            ) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
                width = Dimension.fillToConstraints
            }
    }
    return mainBodyModifier
}
