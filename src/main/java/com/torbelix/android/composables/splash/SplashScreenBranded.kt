/*
 * Draws a branded splash screen in Compose with two variants, chosen by shouldSignIn: a sign-in
 * screen and a first-run screen. It reads three view model state flows that drive what is shown.
 * The layout is a nested ConstraintLayout. An invisible spacer at the centre splits it: icon,
 * title and subtitle stack upward from it, and the buttons and policy text sit below it.
 * mayContinue switches between the start row and the continue row. termsAccepted hides the policy
 * text and the offline notice, and connected feeds the continue button and the offline overlay.
 * Screen orientation picks the paddings and the title style.
 */
package com.torbelix.android.composables.splash

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.composables.commons.LinkifyString
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.fragments.main.SplashViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.splashScreenType
import com.torbelix.android.utils.collectAsStateLifecycleAware

/**
 * Composable entry point; the caller supplies the view model and the callbacks for link taps, the
 * continue button and the animation-finished signal.
 */
@ExperimentalAnimationApi
@Composable
fun SplashScreenBranded(
        viewModel: SplashViewModel,
        shouldSignIn: Boolean,
        onClickUrl: (String) -> Unit,
        letsGoBtnClicked: () -> Unit,
        updateAnimationFinished: () -> Unit,
) {
    // Called in the composable body rather than in an effect, so it runs on each recomposition,
    // including every one caused by a change in the three collected states below.
    updateAnimationFinished()

    // Unlike the next two collections, no initial value is passed here.
    val termsAccepted by
    viewModel.termsAcceptedStateFlow.collectAsStateLifecycleAware()
    // With this initial value of false, the start button row is the one shown and the continue row
    // is hidden.
    val mayContinue by
    viewModel.mayContinueStateFlow.collectAsStateLifecycleAware(initial = false)
    // With this initial value of true, the offline notice is hidden and the continue button gets a
    // clickable flag of true.
    val connected by
    viewModel.connectedStateFlow.collectAsStateLifecycleAware(initial = true)

    // The landscape flag selects the three paddings below and the title style (h2 in landscape, h1
    // otherwise).
    val landscapeOrientation: Boolean = checkLandscapeOrientation(LocalConfiguration.current)

    // Only the vertical padding of the scene root changes with orientation; its horizontal padding
    // is always splash_margin2.
    val layoutVerticalPadding =
        if (landscapeOrientation) dimensionResource(R.dimen.splash_no_padding)
        else dimensionResource(R.dimen.splash_margin2)

    val textElemPadding =
        if (landscapeOrientation) dimensionResource(R.dimen.splash_no_padding)
        else dimensionResource(R.dimen.splash_padding)

    // Unlike the two paddings above, landscape here uses its own dimension, splash_eula_padding,
    // instead of splash_no_padding.
    val eulaPolicyPadding =
        if (landscapeOrientation) dimensionResource(R.dimen.splash_eula_padding)
        else dimensionResource(R.dimen.splash_margin2)

    Surface(color = ASBTheme.colors.background) {
        // The outer layout holds two siblings, the scene root and the offline notice. Both are
        // linked to all four parent edges, so the notice is drawn centred on top of the scene.
        ConstraintLayout {
            val (splashRoot, offlineNotice) = createRefs()

            // Scene root
            ConstraintLayout(
                    Modifier.constrainAs(splashRoot) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                            .fillMaxSize()
                            .padding(
                                    dimensionResource(R.dimen.splash_margin2),
                                    layoutVerticalPadding
                            )
            ) {
                // Seven references are destructured from one createRefs call, one for each child
                // constrained below.
                val (splashIcon, splashTitle, splashSubtitle, strut, startBtnRow, policy, continueBtnRow) =
                    createRefs()

                // Strut: a reference point centered in the parent. The texts are placed above it,
                // the interactive elements below it.
                Spacer(
                        Modifier.constrainAs(strut) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                )

                // The drawable comes from different R classes: the utils module for sign-in, the
                // ui module otherwise.
                Image(
                        painter =
                        painterResource(
                                if (shouldSignIn) com.torbelix.android.utils.R.drawable.ic_logo
                                else com.torbelix.android.ui.R.drawable.at_rings_image
                        ),
                        contentDescription = null,
                        modifier =
                        Modifier.padding(
                                bottom =
                                dimensionResource(
                                        if (shouldSignIn) R.dimen.splash_margin
                                        else R.dimen.splash_no_padding
                                )
                        )
                                .constrainAs(splashIcon) {
                                    // In sign-in mode only bottom and start are linked, so the
                                    // icon keeps its natural size and sits start-aligned just
                                    // above the title.
                                    bottom.linkTo(splashTitle.top)
                                    start.linkTo(parent.start)
                                    // In the first-run variant the icon is linked on all sides and
                                    // sized with fillToConstraints, so it fills the area between
                                    // the parent top and the title.
                                    if (!shouldSignIn) {
                                        top.linkTo(parent.top)
                                        end.linkTo(parent.end)
                                        // A vertical bias of 1f pushes any leftover space above
                                        // the icon, keeping it against the title.
                                        linkTo(parent.top, splashTitle.top, bias = 1f)
                                        width = Dimension.fillToConstraints
                                        height = Dimension.fillToConstraints
                                    }
                                }
                                .testTag("splash-icon")
                )

                // The title hangs from the subtitle's top, and the subtitle hangs from the strut's
                // top. Together they form a stack that grows upward from the screen centre.
                SplashText(
                        Modifier.constrainAs(splashTitle) {
                            bottom.linkTo(splashSubtitle.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                                .testTag("splash-title"),
                        stringResource(
                                id = if (shouldSignIn) R.string.purchase_succeeded else R.string.splash_title
                        ),
                        dimensionResource(R.dimen.splash_no_padding),
                        textAlign = if (shouldSignIn) TextAlign.Start else TextAlign.Center,
                        style =
                        if (landscapeOrientation) splashScreenType.h2 else splashScreenType.h1,
                        color = ASBTheme.colors.onBackground
                )

                // The subtitle is the only text whose padding depends on orientation
                // (textElemPadding); the title always uses splash_no_padding.
                SplashText(
                        Modifier.constrainAs(splashSubtitle) {
                            bottom.linkTo(strut.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                                .testTag("splash-body"),
                        stringResource(
                                id =
                                if (shouldSignIn) R.string.purchase_succeeded_subtitle
                                else R.string.splash_descr_rebranding
                        ),
                        textElemPadding,
                        textAlign = if (shouldSignIn) TextAlign.Start else TextAlign.Center,
                        style = splashScreenType.subtitle1,
                        color = ASBTheme.colors.onBackground
                )

                // The start row fills the span from the strut's bottom to the policy's top. It
                // fades between alpha 0.2 and full rather than from or to zero.
                AnimatedVisibility(
                        visible = !mayContinue,
                        modifier =
                        Modifier.constrainAs(startBtnRow) {
                            top.linkTo(strut.bottom)
                            bottom.linkTo(policy.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                        enter = fadeIn(initialAlpha = 0.2f),
                        exit = fadeOut(targetAlpha = 0.2f)
                ) { SplashStartButton() }

                // Tos and Privacy policy, visible until the terms are accepted.
                LinkifyString(
                        Modifier.padding(
                                start = dimensionResource(R.dimen.splash_padding),
                                end = dimensionResource(R.dimen.splash_padding),
                                bottom = eulaPolicyPadding
                        )
                                .alpha(if (!termsAccepted && !shouldSignIn) 1f else 0f)
                                .constrainAs(policy) {
                                    // Anchored to the parent bottom, this text is the lowest
                                    // element and serves as the floor for both button rows.
                                    bottom.linkTo(parent.bottom)
                                    start.linkTo(parent.start)
                                    end.linkTo(parent.end)
                                }
                                .testTag("splash-policy"),
                        R.string.pro_disclaimer,
                        12f,
                        ASBTheme.colors.onBackground,
                        onLinkPressed = onClickUrl
                )

                // mayContinue is the negation of the start row's condition, so exactly one row is
                // the target at a time. Both can be on screen during the crossfade.
                AnimatedVisibility(
                        visible = mayContinue,
                        modifier =
                        Modifier.constrainAs(continueBtnRow) {
                            // This row starts at the subtitle's bottom instead of the strut, so it
                            // is centred in a taller span than the start row.
                            top.linkTo(splashSubtitle.bottom)
                            bottom.linkTo(policy.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                        enter = fadeIn(initialAlpha = 0.2f),
                        exit = fadeOut(targetAlpha = 0.2f)
                ) {
                    // The button gets connected as its clickable flag. Its label is
                    // splash_continue in sign-in mode and splash_button_rebranding otherwise.
                    SplashContinueButton(
                            modifier = Modifier.testTag("splash-continue"),
                            clickable = connected,
                            text =
                            if (shouldSignIn) stringResource(R.string.splash_continue)
                            else stringResource(id = R.string.splash_button_rebranding),
                            letsGoBtnClicked = letsGoBtnClicked
                    )
                }
            }

            // Shown while offline and the terms are not accepted yet.
            AnimatedVisibility(
                    visible = !connected && !termsAccepted,
                    modifier =
                    Modifier.constrainAs(offlineNotice) {
                        // Linked to all four edges of the outer layout, the notice is centred over
                        // the whole screen.
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                    enter = fadeIn(),
                    exit = fadeOut()
            ) { SplashNoConnection() }
        }
    }
}
