/*
 * Constraint lambda for an element that sits between the parent's start and the illustration's
 * start, below the subtitle. Its bottom anchor depends on lastPage.
 */
package com.torbelix.android.composables.onboarding.v4

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class OnboardingV4ScreenLandscapeBulletPointsConstraints(
    private val illustration: ConstrainedLayoutReference,
    private val subtitle: ConstrainedLayoutReference,
    private val lastPage: Boolean,
    private val browsingBtn: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            end.linkTo(illustration.start)
            top.linkTo(subtitle.bottom)
            // On the last page the element stops at the browsing button's top, which leaves that
            // button room beneath it. On any other page the element reaches the parent's bottom.
            if(lastPage) bottom.linkTo(browsingBtn.top)
            else bottom.linkTo(parent.bottom)
            // Width is left at its default, so the element is centered between its horizontal
            // anchors. The height stretches across the full vertical gap.
            height = Dimension.fillToConstraints
        }
    }
}
