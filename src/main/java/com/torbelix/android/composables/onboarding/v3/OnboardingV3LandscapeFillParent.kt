/*
 * Stateless constraint object that makes a child occupy exactly the parent's bounds by linking all
 * four edges to the parent and stretching both dimensions.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object OnboardingV3LandscapeFillParent : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            // fillToConstraints sizes each dimension to the span between its links instead of to
            // the child's content.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
