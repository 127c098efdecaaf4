/*
 * Stateless constraint that pins a child to the parent's top-end corner at its own size.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.constraintlayout.compose.ConstrainScope

object OnboardingV3LandscapeTopEndLinks : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            top.linkTo(parent.top)
            // No start or bottom link is set, so nothing pulls the child away from that corner.
            end.linkTo(parent.end)
        }
    }
}
