/*
 * Renders the last onboarding screen by picking one of two ConstraintLayout arrangements from the
 * current configuration. Both arrangements show the same heading, bold message, feedback text,
 * illustration and rounded button, and differ only in where the illustration sits and how widths
 * and paddings are split. The two callbacks are passed straight through: the button calls
 * onStartBrowsingPressed, and LinkifyString's onLinkPressed is wired directly to onFeedback. No
 * state is kept here, and orientation is read again on each composition.
 */
package com.torbelix.android.composables.onboarding.v4

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.torbelix.android.composables.commons.LinkifyString
import com.torbelix.android.composables.commons.RoundedButton
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.onboardingType

/**
 * Last page of the onboarding: pro features message, feedback link and
 * the start browsing button, laid out for landscape or portrait.
 */

@Composable
fun OnboardingV4LastPage(onStartBrowsingPressed: () -> Unit, onFeedback: (String) -> Unit) {
    // Reading LocalConfiguration.current ties this composable to configuration changes, so a
    // rotation recomposes it and the if/else switches to the other layout.
    val isLandscape = checkLandscapeOrientation(LocalConfiguration.current)
    if (isLandscape) OnboardingV4LastPageLandscape(onStartBrowsingPressed, onFeedback)
    else OnboardingV4LastPagePortrait(onStartBrowsingPressed, onFeedback)
}

/**
 * In landscape the illustration is pinned to the right edge, and the heading, message, feedback
 * text and button stack in a left column.
 */
@Composable
fun OnboardingV4LastPageLandscape(onStartBrowsingPressed: () -> Unit, onFeedback: (String) -> Unit) {
    ConstraintLayout(
        modifier =
            Modifier
                .fillMaxSize()
                .background(color = ASBTheme.colors.background)
                .padding(dimensionResource(id = R.dimen.onboardingv4_regular_padding))
    ) {
        // All references are created up front so that any element can link to one declared later,
        // as the heading does with subtitle.top.
        val (title, illustration, subtitle, description, browsingBtn) = createRefs()
        Image(
            painterResource(id = R.drawable.onboarding_v4_6),
            contentDescription = null,
            modifier =
                Modifier
                    .fillMaxWidth(0.35f)
                    .fillMaxHeight(0.7f)
                    .constrainAs(illustration) {
                        // With fillToConstraints the picture's height follows its top and bottom
                        // links. Those links run from the heading's top to the button's bottom, so
                        // the picture spans the height of the whole left column.
                        height = Dimension.fillToConstraints
                        end.linkTo(parent.end)
                        top.linkTo(title.top)
                        bottom.linkTo(browsingBtn.bottom)
                    }
        )
        // The column items use 0.65f of the width, which together with the illustration's 0.35f
        // adds up to the full width (0.35 + 0.65 = 1.0).
        Text(
            text = stringResource(R.string.pro_purchase_descr),
            style = onboardingType.h1,
            color = ASBTheme.colors.onBackground,
            modifier =
                Modifier
                    .padding(dimensionResource(R.dimen.onboardingv4_layout_padding))
                    .fillMaxWidth(0.65f)
                    .constrainAs(title) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top, margin = 0.dp)
                        // Only the heading links its end to illustration.start, which keeps its
                        // wrapped text clear of the picture. The items below link only their
                        // start, so they stay left-aligned.
                        end.linkTo(illustration.start)
                        bottom.linkTo(subtitle.top)
                    }
        )
        Text(
            text = stringResource(R.string.pro_purchase_msg),
            style = onboardingType.subtitle1,
            color = ASBTheme.colors.onBackground,
            fontWeight = FontWeight.Bold,
            modifier =
                Modifier
                    .fillMaxWidth(0.65f)
                    .padding(horizontal = dimensionResource(R.dimen.onboardingv4_layout_padding))
                    .constrainAs(subtitle) {
                        start.linkTo(parent.start)
                        // Each column item is linked to the item above and the item below. This
                        // keeps the order heading, message, feedback, button between the parent's
                        // top and bottom.
                        top.linkTo(title.bottom, margin = 0.dp)
                        bottom.linkTo(description.top, margin = 0.dp)
                    }
        )
        // LinkifyString takes a string resource id rather than a resolved string. Any link it
        // reports is forwarded unchanged to onFeedback.
        LinkifyString(
            text = R.string.pro_purchase_feedback,
            textSize = 18f,
            stringColor = ASBTheme.colors.onBackground,
            modifier =
                Modifier
                    .fillMaxWidth(0.65f)
                    .constrainAs(description) {
                        start.linkTo(parent.start)
                        top.linkTo(subtitle.bottom, margin = 0.dp)
                        bottom.linkTo(browsingBtn.top, margin = 0.dp)
                    }
                    .padding(dimensionResource(R.dimen.onboardingv4_layout_padding)),
            onLinkPressed = onFeedback,
        )
        // The button is a little narrower (0.6f) than the text column. It is padded only on top
        // and start, so its left edge lines up with the inset text above it.
        RoundedButton(
            modifier =
                Modifier
                    .fillMaxWidth(0.6f)
                    .padding(
                        top = dimensionResource(R.dimen.onboardingv4_layout_padding),
                        start = dimensionResource(R.dimen.onboardingv4_layout_padding),
                    )
                    .constrainAs(browsingBtn) {
                        start.linkTo(parent.start)
                        top.linkTo(description.bottom, margin = 0.dp)
                        bottom.linkTo(parent.bottom)
                    },
            text = stringResource(R.string.pro_purchase_start_button),
            onClick = onStartBrowsingPressed,
            textPadding = dimensionResource(R.dimen.onboardingv4_bullet_points_padding_vertical),
            shape = RoundedCornerShape(dimensionResource(R.dimen.onboardingv4_button_shape)),
        )
    }
}

/**
 * In portrait every element is centred by linking both start and end to the parent. The
 * illustration sits between the heading and the message rather than beside the text.
 */
@Composable
fun OnboardingV4LastPagePortrait(onStartBrowsingPressed: () -> Unit, onFeedback: (String) -> Unit) {
    ConstraintLayout(
        modifier =
            Modifier
                .background(color = ASBTheme.colors.background)
                .fillMaxSize()
                .padding(
                    start = dimensionResource(R.dimen.onboardingv4_regular_padding),
                    top = dimensionResource(R.dimen.onboardingv4_regular_padding),
                    end = dimensionResource(R.dimen.onboardingv4_regular_padding),
                    bottom = dimensionResource(R.dimen.onboardingv4_layout_padding),
                )
    ) {
        // The destructuring order differs from landscape. That is harmless, because createRefs
        // hands out fresh references and only the names matter for the links.
        val (title, subtitle, illustration, description, browsingBtn) = createRefs()
        Text(
            text = stringResource(R.string.pro_purchase_descr),
            style = onboardingType.h1,
            color = ASBTheme.colors.onBackground,
            modifier =
                Modifier
                    .constrainAs(title) {
                        start.linkTo(parent.start, margin = 0.dp)
                        end.linkTo(parent.end, margin = 0.dp)
                        top.linkTo(parent.top, margin = 0.dp)
                        bottom.linkTo(illustration.top, margin = 0.dp)
                    }
                    .padding(dimensionResource(R.dimen.onboardingv4_layout_padding)),
        )
        Image(
            painterResource(id = R.drawable.onboarding_v4_6),
            contentDescription = null,
            modifier =
                Modifier
                    .padding(dimensionResource(R.dimen.onboardingv4_layout_padding))
                    .constrainAs(illustration) {
                        // The illustration's height comes from the gap between the heading's
                        // bottom and the message's top. It therefore takes whatever vertical space
                        // the text and button leave, and grows or shrinks with the screen.
                        height = Dimension.fillToConstraints
                        start.linkTo(parent.start, margin = 0.dp)
                        end.linkTo(parent.end, margin = 0.dp)
                        top.linkTo(title.bottom, margin = 0.dp)
                        bottom.linkTo(subtitle.top, margin = 0.dp)
                    },
        )
        Text(
            text = stringResource(R.string.pro_purchase_msg),
            style = onboardingType.subtitle1,
            color = ASBTheme.colors.onBackground,
            fontWeight = FontWeight.Bold,
            modifier =
                Modifier
                    .constrainAs(subtitle) {
                        start.linkTo(parent.start, margin = 0.dp)
                        end.linkTo(parent.end, margin = 0.dp)
                        top.linkTo(illustration.bottom, margin = 0.dp)
                        bottom.linkTo(description.top, margin = 0.dp)
                    }
                    .padding(dimensionResource(R.dimen.onboardingv4_layout_padding)),
        )
        LinkifyString(
            text = R.string.pro_purchase_feedback,
            textSize = 18f,
            stringColor = ASBTheme.colors.onBackground,
            modifier =
                Modifier
                    .constrainAs(description) {
                        start.linkTo(parent.start, margin = 0.dp)
                        end.linkTo(parent.end, margin = 0.dp)
                        top.linkTo(subtitle.bottom, margin = 0.dp)
                        bottom.linkTo(browsingBtn.top, margin = 0.dp)
                    }
                    .padding(dimensionResource(R.dimen.onboardingv4_layout_padding)),
            onLinkPressed = onFeedback,
        )
        // The button takes 90% of the width and is centred by its start and end links. Its top
        // padding separates it from the feedback text, since its link to description.bottom has a
        // zero margin.
        RoundedButton(
            modifier =
                Modifier
                    .fillMaxWidth(0.9f)
                    .constrainAs(browsingBtn) {
                        start.linkTo(parent.start, margin = 0.dp)
                        end.linkTo(parent.end, margin = 0.dp)
                        top.linkTo(description.bottom, margin = 0.dp)
                        bottom.linkTo(parent.bottom, margin = 0.dp)
                    }
                    .padding(top = dimensionResource(R.dimen.onboardingv4_layout_padding)),
            text = stringResource(R.string.pro_purchase_start_button),
            onClick = onStartBrowsingPressed,
            textPadding = dimensionResource(id = R.dimen.onboarding_skip_margin),
            shape = RoundedCornerShape(dimensionResource(R.dimen.onboardingv4_button_shape)),
        )
    }
}

/**
 * Only the portrait variant has a preview, and it passes no-op lambdas for both callbacks.
 */
@Preview
@Composable
fun OnboardingV4LastPagePortraitPreview() {
    OnboardingV4LastPagePortrait(onStartBrowsingPressed = {}, onFeedback = {})
}
