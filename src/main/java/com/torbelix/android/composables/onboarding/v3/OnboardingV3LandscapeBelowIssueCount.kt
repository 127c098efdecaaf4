/*
 * Constraint lambda that places a child across the parent's full width, in the vertical space from
 * the bottom of issueCount down to the parent's bottom.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class OnboardingV3LandscapeBelowIssueCount(private val issueCount: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(issueCount.bottom)
            // With no width or height set, the child keeps its own size and is centered between
            // these opposing links.
            bottom.linkTo(parent.bottom)
        }
    }
}
