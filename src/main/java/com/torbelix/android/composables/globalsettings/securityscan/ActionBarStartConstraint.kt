/*
 * Pins an element to the parent's bottom-start corner inside a ConstraintLayout, mirroring the
 * end-side action-bar constraint.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object ActionBarStartConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            bottom.linkTo(parent.bottom)
            // Height follows the constraints instead of the content.
            height = Dimension.fillToConstraints
        }
    }
}
