/*
 * Builds the landscape onboarding card body inside its own ConstraintLayout by passing every page
 * argument and both callbacks on to OnboardingV3LandscapeContent.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.ConstraintLayout

@Composable
internal fun OnboardingV3LandscapeCardContent(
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
) {
  ConstraintLayout {
    // The object built from this layout scope, an empty lambda and the page arguments is invoked
    // at once by the trailing (), so its content is emitted inside this ConstraintLayout.
    OnboardingV3LandscapeContent(this, {}, lastPage, onSkipOnboarding, titleText, image, loopAnimation,
        animationProgress, progressStatus, issuesFound, progressLog, onStartBrowsingPressed)()
  }
}
