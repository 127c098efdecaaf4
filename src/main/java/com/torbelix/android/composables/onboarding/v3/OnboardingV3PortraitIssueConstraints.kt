/*
 * Constraint block that centres an element horizontally and places it vertically between the
 * bottom of issueCount and the parent's bottom.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class OnboardingV3PortraitIssueConstraints(
    private val issueCount: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

  override fun invoke(scope: ConstrainScope): Unit = with(scope) {
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    // No height is set, so the element keeps its own size and is centred in the gap below
    // issueCount.
    top.linkTo(issueCount.bottom)
    bottom.linkTo(parent.bottom)
  }
}
