/*
 * Shows one page of an onboarding flow: a title, a subtitle, an image, a set of bullet points, a
 * skip button and, on the last page only, a start-browsing button. The entry composable turns the
 * animation StateFlow into a plain Boolean and picks a landscape or portrait layout from the
 * current configuration, passing every other argument through unchanged. Both layouts place their
 * six elements with one ConstraintLayout and the same set of references. The lastPage flag drives
 * three things together: the skip button is hidden and disabled, the browse button becomes
 * visible, and the bullets' bottom edge re-anchors to that button.
 */
package com.torbelix.android.composables.onboarding.v4

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.composables.commons.SkipButton
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.onboardingType
import com.torbelix.android.utils.collectAsStateLifecycleAware
import kotlinx.coroutines.flow.StateFlow

/**
 * Only this entry point reads the StateFlow; the two layout composables receive a snapshot
 * Boolean, so they recompose whenever the flow emits a new value.
 */
@ExperimentalAnimationApi
@Composable
fun OnboardingV4Screen(
    activateAnimationStateFlow: StateFlow<Boolean>,
    @StringRes titleText: Int,
    @StringRes subtitleText: Int,
    @StringRes bulletPoint1Text: Int,
    @StringRes bulletPoint2Text: Int,
    @StringRes bulletPoint3Text: Int,
    @StringRes bulletPoint4Text: Int? = null,
    @DrawableRes image: Int,
    lastPage: Boolean = false,
    onSkipOnboarding: () -> Unit,
    onStartBrowsingPressed: () -> Unit) {

    // The delegated state is read during composition, so every change of the collected value
    // recomposes this function and passes the new flag down to BulletPoints.
    val activateAnimation: Boolean by activateAnimationStateFlow.collectAsStateLifecycleAware()

    // Reading LocalConfiguration.current subscribes to configuration changes, so rotating the
    // device recomposes here and switches between the two layouts.
    val landscapeOrientation = checkLandscapeOrientation(LocalConfiguration.current)
    if(landscapeOrientation) {
        OnboardingV4ScreenLandscape(
            titleText = titleText, subtitleText = subtitleText,
            bulletPoint1Text = bulletPoint1Text, bulletPoint2Text = bulletPoint2Text,
            bulletPoint3Text = bulletPoint3Text, bulletPoint4Text = bulletPoint4Text,
            image = image, activateAnimation = activateAnimation, lastPage = lastPage,
            onSkipOnboarding = onSkipOnboarding,
            onStartBrowsingPressed = onStartBrowsingPressed
        )
    } else {
        OnboardingV4ScreenPortrait(
            titleText = titleText, subtitleText = subtitleText,
            bulletPoint1Text = bulletPoint1Text, bulletPoint2Text = bulletPoint2Text,
            bulletPoint3Text = bulletPoint3Text, bulletPoint4Text = bulletPoint4Text,
            image = image, activateAnimation = activateAnimation, lastPage = lastPage,
            onSkipOnboarding = onSkipOnboarding,
            onStartBrowsingPressed = onStartBrowsingPressed
        )
    }
}

/**
 * Lays the page out in two columns: the image takes the left 35% of the width and the text takes
 * the right side, anchored to the parent's end.
 */
@ExperimentalAnimationApi
@Composable
fun OnboardingV4ScreenLandscape(
    @StringRes titleText: Int,
    @StringRes subtitleText: Int,
    @StringRes bulletPoint1Text: Int,
    @StringRes bulletPoint2Text: Int,
    @StringRes bulletPoint3Text: Int,
    @StringRes bulletPoint4Text: Int? = null,
    @DrawableRes image: Int,
    activateAnimation: Boolean,
    lastPage: Boolean,
    onSkipOnboarding: () -> Unit,
    onStartBrowsingPressed: () -> Unit
) {

    // Background comes before padding in the chain, so the colour fills the padded margin as well
    // as the content area.
    val commonModifier = Modifier
        .fillMaxSize()
        .background(ASBTheme.colors.background)
        .padding(dimensionResource(id = R.dimen.onboardingv4_layout_padding))

    ConstraintLayout(
        modifier = commonModifier
    ) {
        // Destructuring createRefs yields exactly six references; each element below must claim a
        // different one through constrainAs.
        val (skipRef, titleRef, imageRef, subtitleRef, bulletsRef, browseRef) = createRefs()

        // On the last page, alpha 0 keeps the button measured and placed, so the layout does not
        // shift, while enabled = false is passed to keep it from reacting.
        SkipButton(
            modifier = Modifier
                .alpha(if (lastPage) 0f else 1f)
                .constrainAs(skipRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                },
            enabled = !lastPage,
            onSkipPressed = onSkipOnboarding
        )

        // The image has no content description, so accessibility services treat it as decorative.
        Image(
            painter = painterResource(id = image),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(0.35f)
                .constrainAs(imageRef) {
                    // Linking both horizontal sides centres the image between the parent's start
                    // and the title's start, and linking top and bottom centres it vertically
                    // between the title's top and the bullets' bottom.
                    end.linkTo(titleRef.start)
                    start.linkTo(parent.start)
                    top.linkTo(titleRef.top)
                    bottom.linkTo(bulletsRef.bottom)
                }
        )

        // The title has no start link, so only its end link to the parent places it horizontally;
        // 0.65 of the width plus the image's 0.35 fills the row.
        Text(
            modifier = Modifier
                .padding(
                    top = dimensionResource(id = R.dimen.onboardingv4_layout_padding),
                    start = dimensionResource(id = R.dimen.onboardingv4_layout_padding)
                )
                .fillMaxWidth(0.65f)
                .constrainAs(titleRef) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(subtitleRef.top)
                },
            text = stringResource(id = titleText),
            color = ASBTheme.colors.onBackground,
            textAlign = TextAlign.Start,
            style = onboardingType.h1
        )

        // The subtitle's start follows the title's start, so both text lines share one left edge.
        Text(
            text = stringResource(id = subtitleText),
            modifier = Modifier
                .fillMaxWidth(0.65f)
                .padding(
                    bottom = dimensionResource(id = R.dimen.onboardingv4_layout_padding),
                    start = dimensionResource(id = R.dimen.onboardingv4_layout_padding)
                )
                .constrainAs(subtitleRef) {
                    end.linkTo(parent.end)
                    start.linkTo(titleRef.start)
                    top.linkTo(titleRef.bottom)
                    bottom.linkTo(bulletsRef.top)
                },
            color = ASBTheme.colors.onBackground,
            textAlign = TextAlign.Start,
            style = onboardingType.subtitle1
        )

        // Bullets use 0.7 of the width and start at the image's end, so they can be slightly wider
        // than the title and subtitle column above them.
        BulletPoints(
            modifier = Modifier
                .padding(
                    bottom = dimensionResource(id = R.dimen.onboardingv4_layout_padding),
                    start = dimensionResource(id = R.dimen.onboardingv4_layout_padding)
                )
                .fillMaxWidth(0.7f)
                .constrainAs(bulletsRef) {
                    end.linkTo(parent.end)
                    start.linkTo(imageRef.end)
                    top.linkTo(subtitleRef.bottom)
                    // While the browse button is hidden, anchoring to the parent bottom lets the
                    // bullets use the whole lower area; on the last page they stop above the
                    // button.
                    bottom.linkTo(if(lastPage) browseRef.top else parent.bottom)
                },
            bulletPoint1Text = bulletPoint1Text, bulletPoint2Text = bulletPoint2Text,
            bulletPoint3Text = bulletPoint3Text, bulletPoint4Text = bulletPoint4Text,
            activateAnimation = activateAnimation
        )

        // Landscape uses the library's default enter transition, while portrait fades the button
        // in.
        AnimatedVisibility(
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.onboardingv4_layout_padding))
                .constrainAs(browseRef) {
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                },
            visible = lastPage
        ) {
            // The lambda wraps onStartBrowsingPressed, and the value StartBrowsingButton returns
            // is invoked as the content of the visibility block.
            with(StartBrowsingButton { onStartBrowsingPressed() }) { invoke() }
        }
    }
}

/**
 * Stacks the elements vertically. Each element links its top to the previous element's bottom and
 * its bottom to the next element's top, so it sits centred in the space between its neighbours.
 */
@ExperimentalAnimationApi
@Composable
fun OnboardingV4ScreenPortrait(
    @StringRes titleText: Int,
    @StringRes subtitleText: Int,
    @StringRes bulletPoint1Text: Int,
    @StringRes bulletPoint2Text: Int,
    @StringRes bulletPoint3Text: Int,
    @StringRes bulletPoint4Text: Int? = null,
    @DrawableRes image: Int,
    activateAnimation: Boolean,
    lastPage: Boolean,
    onSkipOnboarding: () -> Unit,
    onStartBrowsingPressed: () -> Unit) {


    val commonModifier = Modifier
        .background(ASBTheme.colors.background)
        .fillMaxSize()
        .padding(dimensionResource(id = R.dimen.onboardingv4_layout_padding))

    ConstraintLayout(
        modifier = commonModifier
    ) {
        val (skipRef, titleRef, imageRef, subtitleRef, bulletsRef, browseRef) = createRefs()

        // The bottom padding keeps a gap between the skip button and the image, which links to the
        // skip button's bottom edge.
        SkipButton(
            modifier = Modifier
                .alpha(if (lastPage) 0f else 1f)
                .padding(bottom = dimensionResource(id = R.dimen.onboardingv4_layout_padding))
                .constrainAs(skipRef) {
                    // Linking both start and end to the parent centres the skip button
                    // horizontally, unlike landscape, where it sits at the start corner.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            enabled = !lastPage,
            onSkipPressed = onSkipOnboarding
        )

        // The image has no size modifier, so the painter's intrinsic size decides how much
        // vertical room is left for the text below it.
        Image(
            painter = painterResource(id = image),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(imageRef) {
                    end.linkTo(parent.end)
                    start.linkTo(parent.start)
                    top.linkTo(skipRef.bottom)
                    bottom.linkTo(titleRef.top)
                }
        )

        // Uniform padding on every side separates the title from the image above and from the
        // subtitle below.
        Text(
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.onboardingv4_layout_padding))
                .constrainAs(titleRef) {
                    end.linkTo(parent.end)
                    start.linkTo(parent.start)
                    top.linkTo(imageRef.bottom)
                    bottom.linkTo(subtitleRef.top)
                },
            text = stringResource(id = titleText),
            color = ASBTheme.colors.onBackground,
            style = onboardingType.h1
        )

        Text(
            text = stringResource(id = subtitleText),
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.onboardingv4_layout_padding))
                .constrainAs(subtitleRef) {
                    end.linkTo(parent.end)
                    start.linkTo(parent.start)
                    top.linkTo(titleRef.bottom)
                    bottom.linkTo(bulletsRef.top)
                },
            color = ASBTheme.colors.onBackground,
            style = onboardingType.subtitle1
        )

        // Full width with only start padding indents the bullets without narrowing them from the
        // right.
        BulletPoints(
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.onboardingv4_layout_padding))
                .fillMaxWidth()
                .constrainAs(bulletsRef) {
                    end.linkTo(parent.end)
                    start.linkTo(parent.start)
                    top.linkTo(subtitleRef.bottom)
                    // This uses the same lastPage switch as landscape: the bullets stop above the
                    // browse button only when that button is shown.
                    bottom.linkTo(if(lastPage) browseRef.top else parent.bottom)
                },
            bulletPoint1Text = bulletPoint1Text, bulletPoint2Text = bulletPoint2Text,
            bulletPoint3Text = bulletPoint3Text, bulletPoint4Text = bulletPoint4Text,
            activateAnimation = activateAnimation
        )

        // When visible, the button sits centred between the bullets' bottom and the parent's
        // bottom, and fades in as it appears.
        AnimatedVisibility(
            visible = lastPage,
            modifier = Modifier.constrainAs(browseRef) {
                end.linkTo(parent.end)
                start.linkTo(parent.start)
                top.linkTo(bulletsRef.bottom)
                bottom.linkTo(parent.bottom)
            },
            enter = fadeIn()
        ) {
            with(StartBrowsingButton { onStartBrowsingPressed() }) { invoke() }
        }

    }

}

/**
 * Previews a middle page in portrait with all four bullets and the animation flag on, so the skip
 * button shows and the browse button stays hidden.
 */
@ExperimentalAnimationApi
@OptIn(ExperimentalAnimationApi::class)
@Preview
@Composable
fun OnboardingV4RegularPagePortraitPreview(){
    // The preview calls the portrait layout directly because the entry composable would need a
    // StateFlow and would choose the layout from the preview's configuration.
    OnboardingV4ScreenPortrait(
        titleText = R.string.onboardv4_your_way,
        subtitleText = R.string.onboardv4_unique_way,
        bulletPoint1Text = R.string.onboardv4_customize_settings,
        bulletPoint2Text = R.string.onboardv4_search_engine,
        bulletPoint3Text = R.string.onboardv4_group_tabs,
        bulletPoint4Text = R.string.onboardv4_custom_modes,
        image = R.drawable.onboarding_v4_5,
        activateAnimation = true,
        lastPage = false,
        onSkipOnboarding = {},
        onStartBrowsingPressed = {}
    )
}
