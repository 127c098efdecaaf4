/*
 * Renders up to four onboarding bullet rows, each a tinted check icon followed by text, that fade
 * in one after another. BulletPoints places four refs in a packed vertical chain inside a
 * ConstraintLayout and wraps each row in AnimatedVisibility driven by the one activateAnimation
 * flag. The fade lengths grow in 800 ms steps, so the rows appear in turn. Each row is drawn by
 * BulletPoint, which compares its text with the onboardv4_custom_modes string to choose a narrower
 * text width and an extra trailing element.
 */
package com.torbelix.android.composables.onboarding.v4

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.onboardingType

/**
 * One row: an icon, then the text, then an element shown only for the custom-modes text; the end
 * padding is zero, so the row may reach the parent's right edge.
 */
@Composable
@ExperimentalAnimationApi
fun BulletPoint(
    modifier: Modifier = Modifier,
    text: String
) {
    Row(
        modifier = modifier.padding(
            start = dimensionResource(id = R.dimen.onboardingv4_bullet_points_padding_horizontal),
            top = dimensionResource(id = R.dimen.onboardingv4_bullet_points_padding_vertical),
            end = 0.dp,
            bottom = dimensionResource(id = R.dimen.onboardingv4_bullet_points_padding_vertical)
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(dimensionResource(R.dimen.pro_bullet_icon_size)),
            painter = painterResource(R.drawable.ic_check_circle),
            contentDescription = null,
            tint = ASBTheme.colors.accent
        )

        // A Row measures its children in order, each within the width still left.
        Text(
            modifier = Modifier
                .fillMaxWidth(
                    if (text == stringResource(R.string.onboardv4_custom_modes)) {
                        0.9f
                    } else {
                        1f
                    }
                )
                .align(Alignment.CenterVertically)
                .padding(
                    start = dimensionResource(id = R.dimen.onboardingv4_bullet_points_padding_horizontal),
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp
                ),
            text = text,
            color = ASBTheme.colors.onBackgroundSecondary,
            style = onboardingType.body1
        )

        // The text is fixed for a given call, so this acts as a conditional. When visible from the
        // first composition, AnimatedVisibility shows the element at once, with no enter
        // animation.
        AnimatedVisibility(
            visible = text == stringResource(R.string.onboardv4_custom_modes),
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.onboardingv4_bullet_points_padding_horizontal),
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp
                )
                .align(Alignment.CenterVertically)
                ) {
            Text(
                text = "Testing!",
                color = ASBTheme.colors.yellow,
            )
        }
    }
}

/**
 * Preview of a single row with a text that is not the custom-modes string, so the trailing element
 * stays hidden.
 */
@Preview
@Composable
@ExperimentalAnimationApi
fun BulletPointPreview() {
    BulletPoint(
        text = stringResource(R.string.onboardv4_browser_faster)
    )
}

/**
 * The three fixed texts and the optional fourth are string resource ids, resolved with
 * stringResource inside each row; activateAnimation starts every fade together.
 */
@ExperimentalAnimationApi
@Composable
fun BulletPoints(
    modifier: Modifier = Modifier,
    bulletPoint1Text: Int,
    bulletPoint2Text: Int,
    bulletPoint3Text: Int,
    bulletPoint4Text: Int?,
    activateAnimation: Boolean
) {
    ConstraintLayout(modifier) {

        val (
            bulletPoint1,
            bulletPoint2,
            bulletPoint3,
            bulletPoint4,
        ) = createRefs()

        // A packed chain keeps the four rows stacked with no gaps and, at the default bias,
        // centred vertically in the parent.
        createVerticalChain(
            bulletPoint1,
            bulletPoint2,
            bulletPoint3,
            bulletPoint4,
            chainStyle = ChainStyle.Packed
        )

        // Every row shares the same visible flag, so the rows are staggered only by the fade
        // lengths: 800, 1600, 2400 and 3200 ms.
        AnimatedVisibility(
            visible = activateAnimation,
            modifier = Modifier.constrainAs(bulletPoint1) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                bottom.linkTo(bulletPoint2.top)
            },
            enter = fadeIn(animationSpec = tween(durationMillis = 800))
        ) {
            BulletPoint(text = stringResource(bulletPoint1Text))
        }

        AnimatedVisibility(
            visible = activateAnimation,
            modifier = Modifier.constrainAs(bulletPoint2) {
                start.linkTo(parent.start)
                top.linkTo(bulletPoint1.bottom)
                bottom.linkTo(bulletPoint3.top)
            },
            enter = fadeIn(animationSpec = tween(durationMillis = 1600))
        ) {
            BulletPoint(text = stringResource(bulletPoint2Text))
        }

        AnimatedVisibility(
            visible = activateAnimation,
            modifier = Modifier.constrainAs(bulletPoint3) {
                start.linkTo(parent.start)
                top.linkTo(bulletPoint2.bottom)
                bottom.linkTo(bulletPoint4.top)
            },
            enter = fadeIn(animationSpec = tween(durationMillis = 2400))
        ) {
            BulletPoint(text = stringResource(bulletPoint3Text))
        }

        // When no fourth id is given, alpha 0 hides the row but keeps its height in the chain. The
        // layout therefore matches the four-row case.
        AnimatedVisibility(
            visible = activateAnimation,
            modifier = Modifier
                .alpha(if (bulletPoint4Text != null) 1f else 0f)
                .constrainAs(bulletPoint4) {
                    start.linkTo(parent.start)
                    top.linkTo(bulletPoint3.bottom)
                    // Linking the last row to the parent's bottom closes the chain that the first
                    // row opened at the parent's top.
                    bottom.linkTo(parent.bottom)
            },
            enter = fadeIn(animationSpec = tween(durationMillis = 3200))
        ) {
            // stringResource needs a real id, so a null fourth id falls back to an empty string;
            // the row still draws its icon, hidden only by the alpha above.
            BulletPoint(text = if (bulletPoint4Text != null) {
                stringResource(bulletPoint4Text)
            } else {
                ""
            })
        }
    }
}

/**
 * Preview with all four rows, the last being the custom-modes text, so it shows the narrowed text
 * and the trailing element.
 */
@Preview
@Composable
@ExperimentalAnimationApi
fun BulletPointsPreview() {
    BulletPoints(
        bulletPoint1Text = R.string.onboardv4_identity_leaks,
        bulletPoint2Text = R.string.onboardv4_privacy_settings,
        bulletPoint3Text = R.string.onboardv4_vulnerabilities,
        bulletPoint4Text = R.string.onboardv4_custom_modes,
        activateAnimation = true
    )
}
