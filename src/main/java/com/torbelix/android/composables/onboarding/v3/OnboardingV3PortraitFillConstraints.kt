/*
 * Constraint block that pins all four edges of an element to its parent and stretches it to fill,
 * for use with constrainAs.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object OnboardingV3PortraitFillConstraints : (ConstrainScope) -> Unit {

  override fun invoke(scope: ConstrainScope): Unit = with(scope) {
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
    // Without fillToConstraints the element would keep its own size and sit centred between the
    // links.
    width = Dimension.fillToConstraints
    height = Dimension.fillToConstraints
  }
}
