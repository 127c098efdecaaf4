/*
 * Builds a swipeable onboarding carousel whose pages come from OnboardingV4Page.pages, with a page
 * indicator below it. One remembered pager state drives both the pager and the indicator. Each
 * page except the last shows OnboardingV4Screen with that page's texts, image and its entry in the
 * view model's activateAnimation. The last page catches drag gestures itself and shows either
 * OnboardingV4Screen with lastPage set or OnboardingV4LastPage, depending on
 * viewModel.syncAvailable. The three callbacks are passed straight to those screens.
 */
package com.torbelix.android.composables.onboarding.v4

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import com.torbelix.android.fragments.main.onboarding.OnboardingViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * The caller supplies the navigation and feedback callbacks; the view model defaults to the one
 * scoped to the current owner.
 */
@ExperimentalAnimationApi
@ExperimentalPagerApi
@Composable
fun OnboardingV4Carousel(
    viewModel: OnboardingViewModel = viewModel(),
    onSkipOnboarding: () -> Unit,
    onStartBrowsingPressed: () -> Unit,
    onFeedback: (String) -> Unit
) {
    ConstraintLayout(
        modifier = Modifier.background(ASBTheme.colors.background)
    ) {
        val (pager, indicators) = createRefs()
        // Both the pager and the indicator read this one state, so the indicator dot follows each
        // swipe.
        val state = rememberPagerState()

        HorizontalPager(
            count = OnboardingV4Page.pages.size,
            state = state,
            modifier = Modifier
                .constrainAs(pager) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(indicators.top)
                    // fillToConstraints stretches the pager from the top of the parent down to the
                    // top of the indicator.
                    height = Dimension.fillToConstraints
                }
        ) { page ->
            if (page == OnboardingV4Page.pages.lastIndex) {
                // The Unit key on pointerInput sets the drag detector up once, so recomposing this
                // page does not restart it.
                Box(
                    Modifier.pointerInput(Unit) {
                        detectDragGestures { change, dragAmount ->
                            // Do nothing!
                        }
                    }
                ) {
                    // The same page index reads the same OnboardingV4Page entry whichever branch
                    // is taken, and only this flag picks the content.
                    if (viewModel.syncAvailable) {
                        OnboardingV4Screen(
                            viewModel.activateAnimation[page],
                            OnboardingV4Page.pages[page].title,
                            OnboardingV4Page.pages[page].subtitle,
                            OnboardingV4Page.pages[page].bulletPoint1,
                            OnboardingV4Page.pages[page].bulletPoint2,
                            OnboardingV4Page.pages[page].bulletPoint3,
                            OnboardingV4Page.pages[page].bulletPoint4,
                            OnboardingV4Page.pages[page].image,
                            lastPage = true,
                            onSkipOnboarding,
                            onStartBrowsingPressed
                        )

                    } else {
                        // This layout gets only the start-browsing and feedback callbacks, not the
                        // skip callback.
                        OnboardingV4LastPage(
                            onStartBrowsingPressed,
                            onFeedback
                        )
                    }
                }

            } else {
                OnboardingV4Screen(
                    viewModel.activateAnimation[page],
                    OnboardingV4Page.pages[page].title,
                    OnboardingV4Page.pages[page].subtitle,
                    OnboardingV4Page.pages[page].bulletPoint1,
                    OnboardingV4Page.pages[page].bulletPoint2,
                    OnboardingV4Page.pages[page].bulletPoint3,
                    OnboardingV4Page.pages[page].bulletPoint4,
                    OnboardingV4Page.pages[page].image,
                    lastPage = false,
                    onSkipOnboarding,
                    onStartBrowsingPressed
                )

                // This runs while a non-last page is being composed, and it passes
                // state.currentPage rather than page. If page 2 is composed during a swipe while
                // page 1 is still current, index 1 is what gets passed.
                viewModel.setActivateAnimation(true, state.currentPage)
            }
        }

        // The indicator is fully opaque while currentPage is below 5 and transparent from index 5
        // on. It keeps its space, so the pager's bottom edge does not move.
        HorizontalPagerIndicator(
            pagerState = state,
            modifier = Modifier
                .alpha(if (state.currentPage < 5) 1f else 0f)
                .constrainAs(indicators) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(pager.bottom)
                    // The indicator sits between the pager's bottom and the parent's bottom, with
                    // padding from a dimension resource under it.
                    bottom.linkTo(parent.bottom)
                }
                .padding(bottom = dimensionResource(id = R.dimen.onboardingv4_layout_padding)),
            activeColor = ASBTheme.colors.accent,
            inactiveColor = ASBTheme.colors.onBackgroundLight
        )
    }
}
