/*
 * Lays out the splash page from four view-model state flows, collected lifecycle-aware, so each
 * new value recomposes the screen. An outer ConstraintLayout stacks a full-size content layout and
 * a no-connectivity overlay on the same bounds. Inside the content, a fixed-size invisible spacer
 * centred on the screen splits the layout: the icon, title and subtitle hang upward from its top,
 * and the progress indicator or continue button sits below, above the policy text pinned to the
 * bottom. Orientation only swaps paddings and the title style, and policy-link clicks, continue
 * clicks and the icon's animation callback are passed straight through to the caller.
 */
package com.torbelix.android.composables.splash

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.composables.commons.LinkifyString
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.fragments.main.SplashViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.splashScreenType
import com.torbelix.android.utils.collectAsStateLifecycleAware

/**
 * App's splash-page: First visible elements to the user.
 *
 * @param onClickUrl       Handles clicks on the links of the policy text.
 * @param letsGoBtnClicked Handles "Continue" Button's onclick event.
 */
@ExperimentalAnimationApi
@Composable
fun SplashScreenDefault(viewModel: SplashViewModel
                        , onClickUrl: (String) -> Unit
                        , letsGoBtnClicked: () -> Unit
                        , updateAnimationFinished: (finished: Boolean) -> Unit
) {
    val termsAccepted by viewModel.termsAcceptedStateFlow.collectAsStateLifecycleAware()
    val animationFinished by viewModel.animationFinishedStateFlow.collectAsStateLifecycleAware()
    // The initial false keeps the continue button hidden and the progress indicator shown until
    // the flow delivers a value.
    val mayContinue by viewModel.mayContinueStateFlow.collectAsStateLifecycleAware(initial = false)
    // The initial true keeps the offline overlay from appearing before the first real connectivity
    // value arrives, since the overlay needs connected to be false.
    val connected by
    viewModel.connectedStateFlow.collectAsStateLifecycleAware(initial = true)

    // Spatial (x-y) adjustments
    val landscapeOrientation = checkLandscapeOrientation(LocalConfiguration.current)
    // Each of these four paddings chooses between two dimension resources by orientation. For
    // example, landscape gives the icon splash_padding on top and the texts splash_no_padding,
    // while portrait swaps them.
    val layoutVerticalPadding = if (landscapeOrientation) dimensionResource(id = R.dimen
        .splash_no_padding) else dimensionResource(id = R.dimen.splash_margin2)
    val imgIntroPadding = if (landscapeOrientation) dimensionResource(id = R.dimen.splash_padding)
    else dimensionResource(id = R.dimen.splash_no_padding)
    val textElemPadding = if (landscapeOrientation) dimensionResource(id = R.dimen.splash_no_padding)
    else dimensionResource(id = R.dimen.splash_padding)
    val eulaPolicyPadding = if (landscapeOrientation) dimensionResource(id = R.dimen.splash_eula_padding)
    else dimensionResource(id = R.dimen.splash_margin2)

    Surface(color = ASBTheme.colors.background) {
        ConstraintLayout {
            // Both references are linked to all four parent edges, so the overlay occupies the
            // same area as the content. Because it is declared later, it is drawn on top.
            val (root, overlay) = createRefs()
            ConstraintLayout(Modifier.constrainAs(root) { top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }.fillMaxSize().padding(horizontal = dimensionResource(id = R.dimen.splash_margin2)
                    , vertical = layoutVerticalPadding
            )) {
                // The spacer behind strut is the anchor for both halves of the layout, so changing
                // its size or centring shifts every other element.
                val (icon, splashTitle, splashSubtitle, strut, info, policy, cta) = createRefs()
                // Center-aligned invisible spacer.
                Spacer(Modifier.constrainAs(strut) { top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }.width(dimensionResource(id = R.dimen.splash_spacer_width))
                        .height(dimensionResource(id = R.dimen.splash_spacer_height))
                )
                // Intro icon and texts.
                SplashIcon(modifier = Modifier
                    .padding(top = imgIntroPadding,
                            bottom = dimensionResource(id = R.dimen.splash_padding))
                    .constrainAs(icon) {
                        // The icon has no top constraint, so its position comes only from the
                        // chain of bottoms: icon above title, title above subtitle, and subtitle
                        // above the spacer.
                        bottom.linkTo(splashTitle.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .width(dimensionResource(id = R.dimen
                        .icon_size_large_padded))
                    .height(dimensionResource(id = R.dimen.icon_size_large_padded))
                    .testTag("splash-icon"),
                        animationFinished, updateAnimationFinished)
                // In landscape the title uses the h2 style instead of h1, along with the smaller
                // text padding.
                SplashText(Modifier.constrainAs(splashTitle) {
                    bottom.linkTo(splashSubtitle.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }.testTag("splash-title"), stringResource
                        (id = R.string.splash_new_subtitle),
                        paddingTop = textElemPadding, style =
                        if (landscapeOrientation) splashScreenType.h2 else splashScreenType.h1,
                        color = ASBTheme.colors.onBackground)
                SplashText(Modifier.constrainAs(splashSubtitle) {
                    bottom.linkTo(strut.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }.testTag("splash-body"), stringResource
                    (id = R.string.splash_descr), paddingTop = textElemPadding, style =
                    splashScreenType.subtitle1, color = ASBTheme.colors.onBackground)
                // The progress indicator and the continue button use opposite conditions on
                // mayContinue, so exactly one of them is visible outside transitions. Each fades
                // between alpha 0.2 and full.
                AnimatedVisibility(!mayContinue,
                        Modifier.constrainAs(info) {
                            // The indicator is centred between the spacer's bottom and the
                            // policy's top, while the button spans from the subtitle's bottom to
                            // the policy's top. They therefore sit at different heights.
                            top.linkTo(strut.bottom)
                            bottom.linkTo(policy.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                        enter = fadeIn(initialAlpha = 0.2f),
                        exit = fadeOut(targetAlpha = 0.2f)
                ) {
                    CircularProgressIndicator()
                }
                // Policy section the user has to accept.
                LinkifyString(
                    Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen.splash_padding),
                            end = dimensionResource(id = R.dimen.splash_padding),
                            bottom = eulaPolicyPadding
                        )
                        .alpha(alpha = (if (termsAccepted) 0 else 1).toFloat())
                        .constrainAs(policy) {
                            // The alpha in the chain above becomes 0 once terms are accepted. This
                            // hides the policy text but keeps its space in the layout, so the
                            // indicator and button, which are anchored to its top, do not move.
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .testTag("splash-policy"),
                    text = R.string.pro_disclaimer, textSize = 12f, stringColor = ASBTheme.colors.onBackground,
                    onLinkPressed = onClickUrl
                )
                AnimatedVisibility(mayContinue,
                        Modifier.constrainAs(cta) { top.linkTo(splashSubtitle.bottom)
                            bottom.linkTo(policy.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                        enter = fadeIn(initialAlpha = 0.2f),
                        exit = fadeOut(targetAlpha = 0.2f)
                ) {
                    // The button is clickable only while connected and before terms are accepted.
                    // For example, connected=true with termsAccepted=true gives false, and any
                    // offline state also gives false.
                    val splashBtnEnabled = connected && !termsAccepted
                    SplashContinueButton(Modifier.testTag("splash-continue"),
                            clickable = splashBtnEnabled,
                            letsGoBtnClicked = letsGoBtnClicked)
                }
            }
            // The overlay shows only when offline and before acceptance. While it is visible,
            // splashBtnEnabled is also false, because connected is false.
            AnimatedVisibility(!connected && !termsAccepted,
                Modifier.constrainAs(overlay) {start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
                enter = fadeIn(),
                exit = fadeOut()
                ) {
                // The message text comes from a string resource, so the overlay's wording is
                // changed there rather than in this code.
                NoConnectivityOverlay(message = stringResource(id = R.string
                        .no_network_title_msg))
            }
        }
    }
}
