/*
 * Pins an element to the parent's bottom-end corner inside a ConstraintLayout.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object ActionBarEndConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
            // Height comes from the applied constraints rather than from the content.
            height = Dimension.fillToConstraints
        }
    }
}
