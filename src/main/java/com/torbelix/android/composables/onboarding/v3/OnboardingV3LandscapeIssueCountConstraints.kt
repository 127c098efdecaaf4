/*
 * Constraint lambda that spans the parent's width and centers a child vertically between the
 * progress bar's bottom and the issueCount reference's top.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class OnboardingV3LandscapeIssueCountConstraints(
    private val progressBar: ConstrainedLayoutReference,
    private val issueCount: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(progressBar.bottom)
            // Linking to issueCount's top puts this child above the issueCount reference and below
            // the progress bar.
            bottom.linkTo(issueCount.top)
        }
    }
}
