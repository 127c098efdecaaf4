/*
 * Lays out the default onboarding screen for landscape and portrait, each filling the screen with
 * the theme background inside a ConstraintLayout. Both take the same inputs and pass them
 * unchanged to an orientation-specific content composable, together with the layout scope and one
 * constraint reference. The caller chooses which variant to call.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Hands its scope and reference straight to a composable function, unlike the portrait variant,
 * which builds an object and renders it.
 */
@ExperimentalAnimationApi
@Composable
internal fun OnboardingV3LandscapeDefault(
    titleText: String,
    image: Int,
    issuesFound: Int,
    progressLog: String,
    progressStatus: Int,
    loopAnimation: Boolean,
    animationProgress: Float,
    lastPage: Boolean,
    onSkipOnboarding: () -> Unit,
    onStartBrowsingPressed: () -> Unit,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(ASBTheme.colors.background)
    ) { //ConstraintLayout members
        // Only one reference is created here and it is passed on as onboardingCard, so any other
        // references the content needs must be created inside it.
        val button = createRef()

        // Providing null disables Material's elevation overlay, so elevated surfaces inside keep
        // their own colors instead of being lightened by elevation in a dark theme.
        CompositionLocalProvider(LocalElevationOverlay provides null) {
            OnboardingV3LandscapeConstraintContent(
                scope = this,
                onboardingCard = button,
                lastPage = lastPage,
                onSkipOnboarding = onSkipOnboarding,
                titleText = titleText,
                image = image,
                loopAnimation = loopAnimation,
                animationProgress = animationProgress,
                progressStatus = progressStatus,
                issuesFound = issuesFound,
                progressLog = progressLog,
                onStartBrowsingPressed = onStartBrowsingPressed,
            )
        }
    }
}

@ExperimentalAnimationApi
@Composable
internal fun OnboardingV3PortraitDefault(
    titleText: String,
    image: Int,
    issuesFound: Int,
    progressLog: String,
    progressStatus: Int,
    loopAnimation: Boolean,
    animationProgress: Float,
    lastPage: Boolean,
    onSkipOnboarding: () -> Unit,
    onStartBrowsingPressed: () -> Unit,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(ASBTheme.colors.background)
    ) {
        val button = createRef()

        CompositionLocalProvider(LocalElevationOverlay provides null) {
            // The constructor only stores its arguments; nothing is drawn until Content() is
            // called.
            OnboardingV3PortraitDefaultCardContent(
                scope = this,
                onboardingCard = button,
                lastPage = lastPage,
                onSkipOnboarding = onSkipOnboarding,
                image = image,
                loopAnimation = loopAnimation,
                titleText = titleText,
                animationProgress = animationProgress,
                progressStatus = progressStatus,
                issuesFound = issuesFound,
                progressLog = progressLog,
                onStartBrowsingPressed = onStartBrowsingPressed,
            ).Content()
        }
    }
}

/* ******************************************************************************************** */
/* Previews */

@ExperimentalAnimationApi
@Composable
@Preview
fun OnboardingV3ScreenPortraitPreview() {
    // Previews the finished final page: with lastPage true, a progress of 1f and no looping, it
    // shows the end state rather than a running animation.
    OnboardingV3PortraitDefault(
        titleText = stringResource(id = R.string.splash_scan_search1),
        image = R.drawable.onboarding_anim_1,
        issuesFound = 1,
        progressLog = stringResource(id = R.string.splash_scan_action1),
        progressStatus = 1,
        loopAnimation = false,
        animationProgress = 1f,
        lastPage = true,
        onSkipOnboarding = { },
        onStartBrowsingPressed = { },
    )
}
