/*
 * Constraint lambda that centers an element horizontally in the parent. Vertically, it lies
 * between the skip button's bottom and the title's top.
 */
package com.torbelix.android.composables.onboarding.v4

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class OnboardingV4ScreenPortraitIllustrationConstraints(
    private val skipBtn: ConstrainedLayoutReference,
    private val title: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(skipBtn.bottom)
            bottom.linkTo(title.top)
            // The height fills the space from the skip button to the title, so the element shrinks
            // or grows with the room those two leave.
            height = Dimension.fillToConstraints
        }
    }
}
