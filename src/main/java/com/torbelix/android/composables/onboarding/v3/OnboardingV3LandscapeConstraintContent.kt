/*
 * Draws the landscape onboarding page as a themed Card placed in a ConstraintLayout that the
 * caller owns. The card is bound to the caller's reference so that it fills the parent, and its
 * body is delegated to OnboardingV3LandscapeCardContent with all page state and both callbacks.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Runs with the caller's ConstraintLayoutScope as receiver so that constrainAs is reachable;
 * onboardingCard is the reference in that scope that the card attaches to.
 */
@Composable
internal fun OnboardingV3LandscapeConstraintContent(
    scope: ConstraintLayoutScope,
    onboardingCard: ConstrainedLayoutReference,
    lastPage: Boolean,
    onSkipOnboarding: () -> Unit,
    titleText: String,
    image: Int,
    loopAnimation: Boolean,
    animationProgress: Float,
    progressStatus: Int,
    issuesFound: Int,
    progressLog: String,
    onStartBrowsingPressed: () -> Unit
) = with(scope) {
  // The margin padding is part of the Card's own modifier chain, so the card's visible edges sit
  // inside the area given by OnboardingV3LandscapeFillParent. Corner radius and elevation come
  // from dimension resources.
  Card(modifier = Modifier.padding(dimensionResource(R.dimen.onboarding_card_margin))
          .constrainAs(onboardingCard, OnboardingV3LandscapeFillParent),
      shape = RoundedCornerShape(dimensionResource(R.dimen.onboarding_card_corner_radius)),
      backgroundColor = ASBTheme.colors.surface,
      elevation = dimensionResource(R.dimen.onboarding_card_elevation),
      content = {
        OnboardingV3LandscapeCardContent(lastPage, onSkipOnboarding, titleText, image,
            loopAnimation, animationProgress, progressStatus, issuesFound, progressLog,
            onStartBrowsingPressed)
      })
}
