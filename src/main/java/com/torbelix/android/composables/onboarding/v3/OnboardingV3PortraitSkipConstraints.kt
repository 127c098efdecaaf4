/*
 * Constraint block that fills the parent's full width and the vertical band running from the
 * bottom of skipButton down to the top of title.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class OnboardingV3PortraitSkipConstraints(
    private val skipButton: ConstrainedLayoutReference,
    private val title: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

  override fun invoke(scope: ConstrainScope): Unit = with(scope) {
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    top.linkTo(skipButton.bottom)
    bottom.linkTo(title.top)
    // The height follows the gap between the two references, so moving either reference resizes
    // this element.
    height = Dimension.fillToConstraints
    width = Dimension.fillToConstraints
  }
}
