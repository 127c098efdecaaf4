/*
 * Constraint block that anchors the item horizontally to the parent and vertically between the
 * separator's bottom and the description's top; with no height set, it is centred in that gap.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SeparatorConstraints(
    private val separator: ConstrainedLayoutReference,
    private val description: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(separator.bottom)
            bottom.linkTo(description.top)
        }
    }
}
