/*
 * Constraint lambda that centers a child horizontally in the parent and vertically in the band
 * between the skip button's bottom edge and the illustration's top edge.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class OnboardingV3LandscapeBetweenSkipAndIllustration(
    private val skipButton: ConstrainedLayoutReference,
    private val illustration: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(skipButton.bottom)
            // The top and bottom links oppose each other, so the child's own height is centered in
            // the gap between the two references.
            bottom.linkTo(illustration.top)
        }
    }
}
