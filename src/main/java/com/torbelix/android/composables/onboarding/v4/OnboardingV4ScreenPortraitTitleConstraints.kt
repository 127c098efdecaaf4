/*
 * Constraint lambda that centers an element horizontally in the parent. Vertically, it sits
 * between the illustration's bottom and the subtitle's top. Its height is not set, so it keeps its
 * measured size within that range.
 */
package com.torbelix.android.composables.onboarding.v4

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class OnboardingV4ScreenPortraitTitleConstraints(
    private val illustration: ConstrainedLayoutReference,
    private val subtitle: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(illustration.bottom)
            bottom.linkTo(subtitle.top)
        }
    }
}
