/*
 * Shows the post-purchase screen as a ConstraintLayout holding an image, a description, a feedback
 * line, a continue button and a linked disclaimer. RebrandedThankYouScreen reads the current
 * configuration and renders either the landscape or the portrait arrangement, passing its three
 * callbacks through unchanged. Both arrangements wire the callbacks the same way: the button calls
 * onStartBrowsing, any link in the feedback text calls onContactUs, and links in the disclaimer
 * hand their string to onLinkPressed. The two arrangements differ mainly in their constraints,
 * which decide where each element sits and how far it stretches.
 */
package com.torbelix.android.composables.thankyou

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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

@Composable
fun RebrandedThankYouScreen(
    onStartBrowsing: () -> Unit,
    onContactUs: () -> Unit,
    onLinkPressed: (String) -> Unit)
{
    // The layout is chosen from the configuration read during composition, so a configuration
    // change that flips orientation recomposes into the other branch; both branches take the same
    // three arguments in the same order.
    if (checkLandscapeOrientation(LocalConfiguration.current)) {
        RebrandedThankYouScreenLandscape(onStartBrowsing, onContactUs,onLinkPressed)
    } else {
        RebrandedThankYouScreenPortrait(onStartBrowsing, onContactUs,onLinkPressed)
    }
}



/**
 * Lays the screen out in two columns split by a guideline at half the width: the left column holds
 * the image over the feedback text, and the right column holds the description over the button
 * over the disclaimer.
 */
@Composable
fun RebrandedThankYouScreenLandscape(
    onStartBrowsing: () -> Unit,
    onContactUs: () -> Unit,
    onLinkPressed: (String) -> Unit) {
    ConstraintLayout(modifier = Modifier
        .background(ASBTheme.colors.background)
        .padding(
            horizontal = dimensionResource(R.dimen.thankyou_hmargin),
            vertical = dimensionResource(R.dimen.thankyou_vmargin)
        )
        ) {
        val(img, descr, feedback, btnContinue, disclaimer) = createRefs()
        // The fraction is measured inside the padded layout, so on a 600-unit-wide content area
        // the guideline sits at 300 and each column is about 300 wide.
        val guidelineCenter = createGuidelineFromStart(0.5f)
        Image(
            painterResource(id = R.drawable.after_purchase),
            null,
            contentScale = ContentScale.Fit,
            alignment = Alignment.Center,
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.thankyou_vmargin))
                .constrainAs(img) {
                    // The image runs from the top of the left column down to the disclaimer's top
                    // edge, so its bottom lines up with where the right column's disclaimer
                    // begins; ContentScale.Fit keeps the whole drawable visible inside that
                    // stretched box.
                    top.linkTo(parent.top)
                    end.linkTo(guidelineCenter)
                    start.linkTo(parent.start)
                    bottom.linkTo(disclaimer.top)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
        )
        Text(
            stringResource(R.string.pro_purchase_descr),
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.onboarding_card_margin))
                .constrainAs(descr) {
                    // The description fills the right column from the top of the layout down to
                    // the top of the button.
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    start.linkTo(guidelineCenter)
                    bottom.linkTo(btnContinue.top)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                },
            color = ASBTheme.colors.onBackground,
            style = thankYouType.body1
        )
        // The lambda ignores the link string it receives, so every link in the feedback text leads
        // to onContactUs whatever its target.
        LinkifyString(
            modifier = Modifier
                .padding(horizontal = dimensionResource(id = R.dimen.thankyou_vmargin))
                .constrainAs(feedback) {
                    // The feedback text spans exactly the image's horizontal extent and fills the
                    // space from the image's bottom to the layout's bottom.
                    bottom.linkTo(parent.bottom)
                    start.linkTo(img.start)
                    end.linkTo(img.end)
                    top.linkTo(img.bottom)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                },
            text = R.string.pro_purchase_feedback,
            textSize = 16f,
            stringColor = ASBTheme.colors.onBackground,
            onLinkPressed = {onContactUs()}
        )

        RoundedButton(
            modifier = Modifier.constrainAs(btnContinue) {
                // The button's bottom links to the feedback's top, which is the image's bottom, so
                // the button in the right column ends at the same height as the image in the left
                // column.
                top.linkTo(descr.bottom)
                bottom.linkTo(feedback.top)
                start.linkTo(descr.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            },
            text = stringResource(R.string.pro_purchase_start_button),
            textPadding = dimensionResource(id = R.dimen.onboarding_skip_margin),
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.onboardingv4_button_shape)),
            onClick = onStartBrowsing
        )
        LinkifyString(
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.onboarding_card_margin),
                    start = dimensionResource(id = R.dimen.thankyou_vmargin),
                    end = dimensionResource(id = R.dimen.thankyou_vmargin))
                .constrainAs(disclaimer) {
                    // The disclaimer takes the button's horizontal extent, keeping it in the right
                    // column.
                    start.linkTo(btnContinue.start)
                    end.linkTo(btnContinue.end)
                    // These two links are overwritten by the linkTo call below, which attaches the
                    // disclaimer between the button's bottom and the layout's bottom instead of
                    // aligning it with the feedback text; with height set to fillToConstraints it
                    // occupies that whole band.
                    top.linkTo(feedback.top)
                    bottom.linkTo(feedback.bottom)
                    // Replaces the vertical links: pushed to the bottom of the space below the button
                    linkTo(btnContinue.bottom, parent.bottom, bias = 1f)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                },
            text = R.string.pro_disclaimer,
            textSize = 12f,
            stringColor = ASBTheme.colors.onBackground,
            onLinkPressed = onLinkPressed
        )
    }
}


/**
 * Lays the screen out as a single column in which each element's top links to the previous
 * element's bottom, giving the order image, description, feedback, button, disclaimer from top to
 * bottom.
 */
@Composable
fun RebrandedThankYouScreenPortrait(
    onStartBrowsing: () -> Unit,
    onContactUs: () -> Unit,
    onLinkPressed: (String) -> Unit)
{
    ConstraintLayout(modifier = Modifier
        .background(ASBTheme.colors.background)
        .padding(
            horizontal = dimensionResource(R.dimen.thankyou_hmargin),
            vertical = dimensionResource(R.dimen.thankyou_vmargin)
        )
        ) {
        val (img, title, feedback, btnContinue, disclaimer) = createRefs()
        Image(
            painterResource(id = R.drawable.after_purchase),
            null,
            modifier = Modifier
                .constrainAs(img) {
                    // Only the height stretches to the gap above the description; the width stays
                    // at the content width, centred because both horizontal edges link to the
                    // parent with the default bias.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(title.top)
                    height = Dimension.fillToConstraints
                }
        )
        Text(
            stringResource(R.string.pro_purchase_descr),
            modifier = Modifier
                .padding(vertical = dimensionResource(id = R.dimen.onboarding_card_margin))
                .constrainAs(title) {
                    // The description fills the full padded width between the image and the
                    // feedback text.
                    top.linkTo(img.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(feedback.top)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                },
            color = ASBTheme.colors.onBackground,
            style = thankYouType.body1
        )
        // As in landscape, the link string is dropped and every link in this text calls
        // onContactUs.
        LinkifyString(
            modifier = Modifier
                .padding(horizontal = dimensionResource(id = R.dimen.thankyou_vmargin),
                    vertical = dimensionResource(id = R.dimen.onboarding_card_margin))
                .constrainAs(feedback) {
                    top.linkTo(title.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(btnContinue.top)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                },
            text = R.string.pro_purchase_feedback,
            textSize = 16f,
            stringColor = ASBTheme.colors.onBackground,
            onLinkPressed = {onContactUs()}
        )

        RoundedButton(
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.onboarding_card_margin))
                .constrainAs(btnContinue) {
                    // The top padding leaves a gap between the feedback text and the button, since
                    // the padding is applied before the constraints and counts as part of the
                    // button's box.
                    top.linkTo(feedback.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(disclaimer.top)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                },
            text = stringResource(R.string.pro_purchase_start_button),
            textPadding = dimensionResource(id = R.dimen.onboarding_skip_margin),
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.onboardingv4_button_shape)),
            onClick = onStartBrowsing
        )
        LinkifyString(
            modifier = Modifier
                .padding(horizontal = dimensionResource(id = R.dimen.thankyou_vmargin),
                    vertical = dimensionResource(id = R.dimen.onboarding_card_margin))
                .constrainAs(disclaimer) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The linkTo call below repeats these same two anchors and only adds a bias of
                    // 1f; with height set to fillToConstraints the disclaimer spans the whole
                    // space from the button to the bottom edge.
                    top.linkTo(btnContinue.bottom)
                    bottom.linkTo(parent.bottom)
                    // Pushed to the bottom of the space below the button
                    linkTo(btnContinue.bottom, parent.bottom, bias = 1f)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                },
            text = R.string.pro_disclaimer,
            textSize = 12f,
            stringColor = ASBTheme.colors.onBackground,
            onLinkPressed = onLinkPressed
        )
    }
}

@Preview
@Composable
fun RebrandedThankYouScreenPreview() {
    // The preview wraps the screen in ASBTheme so the theme colours it reads are supplied, and
    // passes no-op callbacks, so taps and links do nothing; the preview's configuration decides
    // which orientation is drawn.
    ASBTheme {
        RebrandedThankYouScreen({}, {}, {})
    }
}
