/*
 * Constraint lambda placing an element at the parent's top-start, with its bottom linked to the
 * subtitle's top. Its height is not set, so it keeps its measured size.
 */
package com.torbelix.android.composables.onboarding.v4

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class OnboardingV4ScreenLandscapeTitleConstraints(
    private val subtitle: ConstrainedLayoutReference,
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            bottom.linkTo(subtitle.top)
        }
    }
}
