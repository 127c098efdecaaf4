/*
 * Declares a Compose onboarding screen that takes display values, page flags and callbacks for
 * skipping, starting browsing and opening a URL.
 */
package com.torbelix.android.composables.onboarding

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable

/**
 * The experimental animation marker means every caller must opt in or carry the marker too.
 */
@ExperimentalAnimationApi
@Composable
fun OnboardingV3Screen(
    titleText: String,
    image: Int,
    issuesFound: Int,
    progressLog: String,
    progressStatus: Int,
    loopAnimation: Boolean,
    lastPage: Boolean,
    onSkipOnboarding:() -> Unit,
    onStartBrowsingPressed: () -> Unit,
    onClickUrl: (String) -> Unit
) {
}
