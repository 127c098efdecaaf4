/*
 * Shows a thank-you message after a purchase, laid out one way for landscape and another for
 * portrait. ThankYouScreen checks the current configuration and passes both callbacks unchanged to
 * one of two stateless variants. Each variant places the same five elements (a header image, two
 * texts, a linked feedback message and a button) in a ConstraintLayout, using references created
 * once per layout. The button runs onStartBrowsing, and the trailing lambda given to LinkifyString
 * runs onContactUs.
 */
package com.torbelix.android.composables.thankyou

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.torbelix.android.composables.commons.LinkifyString
import com.torbelix.android.composables.commons.RoundedButton
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.thankYouType

/**
 * Entry point for the screen. Callers supply both actions, so navigation stays outside these
 * composables.
 */
@Composable
fun ThankYouScreen(
    onStartBrowsing: () -> Unit,
    onContactUs: () -> Unit
) {
    // LocalConfiguration is read during composition, so a configuration change recomposes this
    // call and can switch between the two variants.
    if (checkLandscapeOrientation(LocalConfiguration.current)) {
        ThankYouScreenLandscape(onStartBrowsing, onContactUs)
    }
    else {
        ThankYouScreenPortrait(onStartBrowsing, onContactUs)
    }
}

/**
 * Two-column arrangement: the image and feedback text sit on the left, and the message,
 * description and button sit on the right.
 */
@Composable
fun ThankYouScreenLandscape(
    onStartBrowsing: () -> Unit,
    onContactUs: () -> Unit
) {
    // This padding wraps the whole ConstraintLayout, so every link to parent below is measured
    // inside it.
    val vMargin = dimensionResource(id = R.dimen.thankyou_vmargin)
    val hMargin = dimensionResource(id = R.dimen.thankyou_hmargin)
    ConstraintLayout(
        modifier = Modifier
            .padding(
                vertical = vMargin,
                horizontal = hMargin
            ),
    ) {
        // The destructured names fix which reference each child gets in constrainAs; the same five
        // names are used in both variants.
        val (imgHeader, awesome, title, body, btnContinue) = createRefs()
        Image(
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.thankyou_vmargin))
                .constrainAs(imgHeader) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    // The image takes 45% of the layout's inner width. For example, with 800dp of
                    // inner width it is 360dp wide, leaving about 440dp for the right column.
                    width = Dimension.percent(0.45f)
                    height = Dimension.wrapContent
                },
            painter = painterResource(R.drawable.after_purchase),
            contentDescription = null,
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit,
        )
        Text(
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.onboarding_card_margin))
                .constrainAs(awesome) {
                    end.linkTo(parent.end)
                    // Start at the image's end and end at parent, with fillToConstraints, makes
                    // the text exactly as wide as the right column.
                    start.linkTo(imgHeader.end)
                    top.linkTo(imgHeader.top)
                    // awesome, title and btnContinue link to each other in both directions, so
                    // they form a vertical chain from the image's top to the bottom of the parent.
                    bottom.linkTo(title.top)
                    width = Dimension.fillToConstraints
                },
            text = stringResource(R.string.pro_purchase_msg),
            color = ASBTheme.colors.onBackground,
            style = thankYouType.subtitle1
        )
        Text(
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.onboarding_card_margin))
                .constrainAs(title) {
                    end.linkTo(parent.end)
                    // Aligns the description's left edge with the message above, so the right
                    // column shares one start line.
                    start.linkTo(awesome.start)
                    bottom.linkTo(btnContinue.top)
                    top.linkTo(awesome.bottom)
                    width = Dimension.fillToConstraints
                },
            text = stringResource(R.string.pro_purchase_descr),
            color = ASBTheme.colors.onBackground,
            style = thankYouType.body1
        )
        LinkifyString(
            modifier = Modifier
                .padding(horizontal = dimensionResource(id = R.dimen.thankyou_vmargin))
                .constrainAs(body) {
                    // The feedback text fills the left column under the image, matching the
                    // image's width and taking the space down to the bottom of the parent.
                    bottom.linkTo(parent.bottom)
                    end.linkTo(imgHeader.end)
                    start.linkTo(imgHeader.start)
                    top.linkTo(imgHeader.bottom)
                    width = Dimension.fillToConstraints
                },
            text = R.string.pro_purchase_feedback,
            textSize = 16f,
            stringColor = ASBTheme.colors.onBackground
        ) { onContactUs() }
        RoundedButton(
            modifier = Modifier
                .constrainAs(btnContinue) {
                    end.linkTo(parent.end)
                    top.linkTo(title.bottom)
                    bottom.linkTo(parent.bottom)
                    // The button's start follows title.start, so it lines up with the two texts in
                    // the right column.
                    start.linkTo(title.start)
                    width = Dimension.fillToConstraints
                },
            text = stringResource(R.string.pro_purchase_start_button),
            textPadding = dimensionResource(id = R.dimen.onboarding_skip_margin),
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.onboardingv4_button_shape)),
            onClick = onStartBrowsing
        )
    }
}

/**
 * Single-column arrangement: each element spans the full width and stacks below the previous one.
 */
@Composable
fun ThankYouScreenPortrait(
    onStartBrowsing: () -> Unit,
    onContactUs: () -> Unit
) {
    val vMargin = dimensionResource(id = R.dimen.thankyou_vmargin)
    val hMargin = dimensionResource(id = R.dimen.thankyou_hmargin)
    ConstraintLayout(
        modifier = Modifier
            .padding(
                vertical = vMargin,
                horizontal = hMargin
            ),
    ) {
        val (imgHeader, awesome, title, body, btnContinue) = createRefs()
        Image(
            modifier = Modifier
                .constrainAs(imgHeader) {
                    top.linkTo(parent.top)
                    bottom.linkTo(awesome.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The image height comes from the space between the top of the parent and the
                    // message text, not from the drawable itself.
                    height = Dimension.fillToConstraints
                },
            painter = painterResource(R.drawable.after_purchase),
            contentDescription = null
        )
        Text(
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.onboarding_card_margin))
                .constrainAs(awesome) {
                    // Unlike in landscape, the message has no bottom link. Its position comes only
                    // from the bottom of the image.
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(imgHeader.bottom)
                    width = Dimension.fillToConstraints
                },
            text = stringResource(R.string.pro_purchase_msg),
            color = ASBTheme.colors.onBackground,
            style = thankYouType.subtitle1
        )
        Text(
            modifier = Modifier
                .padding(vertical = dimensionResource(id = R.dimen.onboarding_card_margin))
                .constrainAs(title) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(awesome.bottom)
                    // title, body and btnContinue link to each other in both directions, so they
                    // form a vertical chain from the message's bottom to the bottom of the parent.
                    bottom.linkTo(body.top)
                    width = Dimension.fillToConstraints
                },
            text = stringResource(R.string.pro_purchase_descr),
            color = ASBTheme.colors.onBackground,
            style = thankYouType.body1
        )
        LinkifyString(
            modifier = Modifier
                .padding(
                    horizontal = dimensionResource(id = R.dimen.thankyou_vmargin),
                    vertical = dimensionResource(id = R.dimen.onboarding_card_margin)
                )
                .constrainAs(body) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(title.bottom)
                    bottom.linkTo(btnContinue.top)
                    width = Dimension.fillToConstraints
                },
            text = R.string.pro_purchase_feedback,
            textSize = 16f,
            stringColor = ASBTheme.colors.onBackground
        ) { onContactUs() }
        RoundedButton(
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.onboarding_card_margin))
                .constrainAs(btnContinue) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(body.bottom)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                },
            text = stringResource(R.string.pro_purchase_start_button),
            textPadding = dimensionResource(id = R.dimen.onboarding_skip_margin),
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.onboardingv4_button_shape)),
            onClick = onStartBrowsing
        )
    }
}

/**
 * Wraps the screen in ASBTheme so the ASBTheme.colors lookups inside it resolve. The empty lambdas
 * make taps do nothing in the preview.
 */
@Preview
@Composable
fun ThankYouScreenPreview() {
    ASBTheme {
        ThankYouScreen({}, {})
    }
}
