/*
 * Connects OnboardingViewModel to the stateless OnboardingV3Screen. It collects five state flows
 * from the view model, turns the current page index into its title, header and log resources
 * through OnboardingV3Page.pages, and passes the resulting plain values down together with the
 * callbacks. A new emission on any of those flows recomposes this function, so the screen follows
 * the latest page state.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel

import com.torbelix.android.composables.onboarding.OnboardingV3Screen
import com.torbelix.android.fragments.main.onboarding.OnboardingViewModel
import com.torbelix.android.utils.collectAsStateLifecycleAware

@ExperimentalAnimationApi
@Composable
fun OnboardingV3Screens(
    viewModel: OnboardingViewModel = viewModel(),
    onSkipOnboarding: () -> Unit,
    onStartBrowsingPressed: () -> Unit,
    onClickUrl: (String) -> Unit
) {

    val progress = viewModel.progressStateFlow.collectAsStateLifecycleAware()
    val currentPage = viewModel.currentPageStateFlow.collectAsStateLifecycleAware()
    val issuesFound = viewModel.issuesFoundStateFlow.collectAsStateLifecycleAware()
    val lastPage = viewModel.lastPageStateFlow.collectAsStateLifecycleAware()
    val loopAnimation = viewModel.loopAnimationStateFlow.collectAsStateLifecycleAware()

    // currentPage indexes pages directly, so the view model must keep it within 0..4; any other
    // value throws ArrayIndexOutOfBoundsException.
    val title = stringResource(id = OnboardingV3Page.pages[currentPage.value].titleRes)
    val headerRes = OnboardingV3Page.pages[currentPage.value].headerRes
    val issuesFoundI = issuesFound.value
    val progressLog = stringResource(id = OnboardingV3Page.pages[currentPage.value].processLogRes)
    val loopAnim = loopAnimation.value
    val progressI = progress.value
    val lastPageB = lastPage.value

    OnboardingV3Screen(title, headerRes, issuesFoundI, progressLog, progressI, loopAnim, lastPageB, onSkipOnboarding, onStartBrowsingPressed, onClickUrl)
}
