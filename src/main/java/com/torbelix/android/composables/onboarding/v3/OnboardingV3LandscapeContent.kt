/*
 * Lays out one landscape onboarding page inside a caller-supplied ConstraintLayout scope: a skip
 * button, a title, an Android view showing the illustration animation, a circular progress
 * indicator, a thin separator, an issue count, a progress log and a continue button that fades in
 * on the last page. The constructor captures the page state and callbacks, and invoke must run in
 * composition inside that scope's content. Each pass resets the scope, then recreates a half-width
 * guideline and eight references before constraining every element. Most constraint blocks are
 * objects built from references and remembered per reference set. After layout, a change in the
 * scope's helpers hash is reported through onHelpersChanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // helpersHashCode is internal in constraintlayout-compose
package com.torbelix.android.composables.onboarding.v3

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.torbelix.android.composables.commons.CircularProgressIndex
import com.torbelix.android.composables.commons.SkipButton
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.onboardingType

/**
 * Landscape orientation onboarding page content layout structure.
 */
class OnboardingV3LandscapeContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val lastPage: Boolean,
    private val onSkipOnboarding: () -> Unit,
    private val titleText: String,
    private val image: Int,
    private val loopAnimation: Boolean,
    private val animationProgress: Float,
    private val progressStatus: Int,
    private val issuesFound: Int,
    private val progressLog: String,
    private val onStartBrowsingPressed: () -> Unit
) {
    /**
     * The hash is read before reset and compared at the end, so the comparison covers only the
     * guideline and references created in this pass.
     */
    @Composable
    operator fun invoke() {
        // Remember the helpers state, then create the guideline and view references.
        val helpersHashCode = scope.helpersHashCode
        // Resetting first lets the guideline and references be created afresh on every
        // recomposition instead of piling up on the shared scope.
        scope.reset()
        with(scope) {
            // The fraction 0.5 puts the guideline at half the parent's width from the start edge;
            // both the image and the progress indicator are constrained against it.
            val startGuideline = scope.createGuidelineFromStart(0.5f)
            // Names are bound by position in the destructuring, so reordering them silently swaps
            // which element each reference constrains.
            val (buttonSkipRef, imageRef, titleRef, progressRef, separatorRef, issueCountRef, progressLogRef, continueRef) =
                scope.createRefs()

            // Skip UI layout.
            SkipButton(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen.onboarding_skip_margin))
                    .alpha(if (lastPage) 0f else 1f)
                    .constrainAs(buttonSkipRef, OnboardingV3LandscapeTopEndLinks),
                enabled = !lastPage,
                onSkipPressed = onSkipOnboarding
            )

            // Title UI layout.
            Text(
                modifier = Modifier.constrainAs(
                    titleRef,
                    remember(buttonSkipRef, imageRef) {
                        // Keyed on both references, so the constraint object is rebuilt only when
                        // one of them changes.
                        OnboardingV3LandscapeBetweenSkipAndIllustration(buttonSkipRef, imageRef)
                    }
                ),
                text = titleText,
                color = ASBTheme.colors.onBackground,
                style = onboardingType.h1
            )

            // Image animation UI layout.
            AndroidView(
                modifier = Modifier.constrainAs(
                    imageRef,
                    remember(startGuideline, titleRef, separatorRef) {
                        // The image block depends on the title and separator references, tying the
                        // illustration to the text column.
                        OnboardingV3LandscapeTextBlock(startGuideline, titleRef, separatorRef)
                    }
                ),
                factory = remember(image, loopAnimation) {
                    // AndroidView calls the factory when it creates the view and calls update on
                    // recompositions; remembering both on image and loopAnimation keeps the same
                    // lambda instances until either input changes.
                    OnboardingV3LandscapeImageFactory(image, loopAnimation)
                },
                update = remember(image, loopAnimation) {
                    OnboardingV3LandscapeImageAnimation(image, loopAnimation)
                }
            )

            // Progress UI layout.
            CircularProgressIndex(
                modifier = Modifier.constrainAs(
                    progressRef,
                    remember(startGuideline, imageRef) {
                        // Places the progress indicator relative to the guideline and the image,
                        // sharing the guideline with the image block.
                        OnboardingV3LandscapeIllustration(startGuideline, imageRef)
                    }
                ),
                progress = animationProgress,
                progressStatus = progressStatus
            )
            // fillMaxHeight(0.003f) draws a hairline; for example, 360dp of available height gives
            // a separator of about 1.08dp.
            Box(
                modifier = Modifier
                    .background(ASBTheme.colors.onSurfaceLight)
                    .fillMaxHeight(0.003f)
                    .fillMaxWidth()
                    .constrainAs(
                        separatorRef,
                        remember(progressRef, issueCountRef) {
                            // The separator is constrained between the progress indicator and the
                            // issue count.
                            OnboardingV3LandscapeIssueCountConstraints(progressRef, issueCountRef)
                        }
                    )
            )
            // issuesFound is passed both as the plural quantity and as the format argument, so 1
            // picks the singular form with 1 filled in.
            Text(
                text = LocalContext.current.resources.getQuantityString(
                    R.plurals.ssp_issues_found, issuesFound, issuesFound
                ),
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.onboarding_card_elevation))
                    .constrainAs(issueCountRef) {
                        // Centred horizontally in the parent and placed vertically between the
                        // separator and the progress log.
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(separatorRef.bottom)
                        bottom.linkTo(progressLogRef.top)
                    },
                color = ASBTheme.colors.critical,
                style = onboardingType.subtitle2
            )
            Text(
                modifier = Modifier
                    .padding(vertical = dimensionResource(R.dimen.onboarding_card_elevation))
                    .constrainAs(progressLogRef) {
                        // Bottom is linked to the parent, so issue count and log form a vertical
                        // stack from the separator down to the parent's bottom edge.
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(issueCountRef.bottom)
                        bottom.linkTo(parent.bottom)
                    },
                text = progressLog,
                color = ASBTheme.colors.accent,
                style = onboardingType.subtitle2
            )
            // On the last page the skip button stays in the layout with alpha 0 and disabled,
            // while this continue button fades in below the issue count.
            AnimatedVisibility(
                visible = lastPage,
                modifier = Modifier
                    .padding(vertical = dimensionResource(R.dimen.onboardingv3_btn_continue_text_padding))
                    .constrainAs(
                        continueRef,
                        remember(issueCountRef) { OnboardingV3LandscapeBelowIssueCount(issueCountRef) }
                    ),
                enter = fadeIn(),
                content = { OnboardingV3LandscapeContinueButton(onStartBrowsingPressed)(this) }
            )
        }

        // Notify when the helpers changed during this pass.
        if (scope.helpersHashCode != helpersHashCode) onHelpersChanged()
    }
}
