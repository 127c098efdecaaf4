/*
 * Constraint block spanning the parent horizontally, with its top on the title's bottom and its
 * bottom on the separator's top.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TitleConstraints(
    private val title: ConstrainedLayoutReference,
    private val separator: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {

        with(constrainAs) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(title.bottom)
            bottom.linkTo(separator.top)
            // Stretches the height to fill the whole gap between those two anchors instead of
            // wrapping content and being centred in it.
            height = Dimension.fillToConstraints
        }

    }

}
