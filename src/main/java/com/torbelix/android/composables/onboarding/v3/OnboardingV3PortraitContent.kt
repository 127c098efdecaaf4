/*
 * Lays out the portrait onboarding page as a vertical stack inside a ConstraintLayout: skip
 * button, native image view, title, circular progress, a thin divider, an issue count, a progress
 * log and a start-browsing button. Every value comes from the caller, and the two callbacks are
 * the only way out of the screen. The middle elements are each pinned between the bottom of the
 * one above and the top of the one below. Space between them is shared out by the constraint
 * solver, not by fixed offsets. The lastPage flag switches between scanning mode and the final
 * call to action.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout

import com.torbelix.android.composables.commons.CircularProgressIndex
import com.torbelix.android.composables.commons.SkipButton
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.onboardingType

@Composable
internal fun OnboardingV3PortraitContent(
    lastPage: Boolean,
    onSkipOnboarding: () -> Unit,
    image: Int,
    loopAnimation: Boolean,
    titleText: String,
    onStartBrowsingPressed: () -> Unit,
    animationProgress: Float,
    progressStatus: Int,
    issuesFound: Int,
    progressLog: String
) {
    ConstraintLayout {
        // Refs are destructured by position, so the names must stay in the same order as the
        // composables that use them.
        val (skipRef, imgRef, titleRef, circularProgressRef, dividerRef, dividerTextRef,
            logRef, menuRef) = createRefs()

        // On the last page the button is disabled and drawn at zero alpha instead of being
        // removed. It still takes up space, so the image below, which is anchored to its bottom,
        // does not jump.
        SkipButton(
            enabled = !lastPage,
            onSkipPressed = onSkipOnboarding,
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.onboarding_skip_margin))
                .alpha(if (lastPage) 0.0F else 1.0F)
                .constrainAs(skipRef) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                })

        // The factory builds the view only once, when the view is first created. The update
        // callable runs again on recomposition, so later changes to image or loopAnimation reach
        // the existing view only through ImageAnimationSetter.
        AndroidView(
            factory = { imageContext -> OnboardingV3PortraitImageFactory(image, loopAnimation)(imageContext) },
            modifier = Modifier.constrainAs(imgRef) {
                top.linkTo(skipRef.bottom)
                bottom.linkTo(titleRef.top)
                centerHorizontallyTo(parent)
            },
            update = ImageAnimationSetter(image, loopAnimation)
        )

        Text(
            text = titleText,
            color = ASBTheme.colors.onBackground,
            style = onboardingType.h1,
            modifier = Modifier
                .padding(
                    horizontal = dimensionResource(id = R.dimen.onboardingv3_padding_horizontal),
                    vertical = dimensionResource(id = R.dimen.onboardingv3_padding_vertical)
                )
                .constrainAs(titleRef) {
                    centerHorizontallyTo(parent)
                    top.linkTo(imgRef.bottom)
                    bottom.linkTo(circularProgressRef.top)
                })

        // animationProgress and progressStatus are passed through unchanged, so any range checks
        // are left to CircularProgressIndex.
        CircularProgressIndex(
            progress = animationProgress,
            progressStatus = progressStatus,
            modifier = Modifier.constrainAs(circularProgressRef) {
                centerHorizontallyTo(parent)
                top.linkTo(titleRef.bottom)
                bottom.linkTo(dividerRef.top)
            })

        Box(
            modifier = Modifier
                .padding(
                    top = dimensionResource(id = R.dimen.onboardingv3_padding_vertical)
                )
                .background(ASBTheme.colors.onSurfaceLight)
                .fillMaxHeight(0.003F)
                .fillMaxWidth()
                .constrainAs(dividerRef) {
                    centerHorizontallyTo(parent)
                    top.linkTo(circularProgressRef.bottom)
                    bottom.linkTo(dividerTextRef.top)
                })

        // issuesFound is used twice: first as the quantity that picks the plural form, then as the
        // format argument. For example, 1 selects the "one" form in English and 3 selects "other".
        Text(
            text = LocalContext.current.resources.getQuantityString(
                R.plurals.ssp_issues_found, issuesFound, issuesFound
            ),
            color = ASBTheme.colors.critical,
            style = onboardingType.subtitle2,
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.onboardingv3_padding_vertical))
                .constrainAs(dividerTextRef) {
                    centerHorizontallyTo(parent)
                    top.linkTo(dividerRef.bottom)
                    bottom.linkTo(logRef.top)
                })

        // The log is the last element in the chain and has only a top link. Any spare height
        // therefore collects below it.
        Text(
            text = progressLog,
            color = ASBTheme.colors.accent,
            style = onboardingType.subtitle2,
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.onboardingv3_padding_vertical))
                .constrainAs(logRef) {
                    centerHorizontallyTo(parent)
                    top.linkTo(dividerTextRef.bottom)
                })

        // The button shares the log's anchor, the bottom of the issue text. When it fades in on
        // the last page it sits in the same vertical slot as the log.
        AnimatedVisibility(
            visible = lastPage,
            modifier = Modifier
                .padding(
                    horizontal = 0.dp,
                    vertical = dimensionResource(id = R.dimen.onboardingv3_padding_vertical)
                )
                .constrainAs(menuRef) {
                    centerHorizontallyTo(parent)
                    top.linkTo(dividerTextRef.bottom)
                },
            enter = fadeIn()) {
            Button(
                shape = ASBTheme.shapes.smallButton,
                contentPadding = PaddingValues(
                    horizontal = 16.dp,
                    vertical = 8.dp
                ),
                colors = ButtonDefaults.buttonColors(backgroundColor = ASBTheme.colors.primary),
                onClick = {
                    onStartBrowsingPressed()
                })
            {
                // The label is uppercased in code, so the string resource can stay in normal case.
                Text(
                    text = stringResource(id = R.string.start_browsing).uppercase(),
                    color = Color.White,
                    style = onboardingType.subtitle1
                )
            }
        }
    }

}
