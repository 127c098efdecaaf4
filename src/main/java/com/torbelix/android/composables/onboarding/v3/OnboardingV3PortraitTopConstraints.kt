/*
 * Constraint block that pins an element to its parent's top-end corner at its own size.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.constraintlayout.compose.ConstrainScope

internal object OnboardingV3PortraitTopConstraints : (ConstrainScope) -> Unit {

  override fun invoke(scope: ConstrainScope): Unit = with(scope) {
    top.linkTo(parent.top)
    end.linkTo(parent.end)
  }
}
