/*
 * Lays out a landscape promo code screen inside a ConstraintLayout scope the caller supplies, with
 * a vertical guideline at the halfway point splitting it into two columns. The private builder
 * functions each return a ConstrainScope lambda that places one element; the content function
 * passes these to constrainAs along with the references and guidelines it creates. The start
 * column stacks the image, the no-promo text and the footer. The end column runs title, body,
 * input field and redeem button from the top guideline down to the bottom guideline. The helper
 * hash is read before and after the scope is rebuilt, so a change in guidelines or other helpers
 * can be reported through onHelpersChanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // helpersHashCode is internal in constraintlayout-compose

package com.torbelix.android.composables.myaccount

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.torbelix.android.composables.commons.LinkifyString
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.promoCodeType
import com.torbelix.android.ui.theme.textFieldError

/**
 * Pins the image to the parent top in the start column, between the parent start and the centre
 * guideline; no bottom edge is linked, so its height comes from the image itself.
 */
private fun PromoCodeScreenLandScapeTopConstraint(
    guideline: ConstraintLayoutBaseScope.VerticalAnchor,
) : ConstrainScope.() -> Unit {
    return {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(guideline)
    }
}

/**
 * Title opens the end-column chain: its top is the top guideline and its bottom meets the body,
 * which links back to it, so ConstraintLayout treats the pair as chained.
 */
private fun PromoCodeScreenLandScapeTitleConstraint(
    guidelineTop: ConstraintLayoutBaseScope.HorizontalAnchor,
    body: ConstrainedLayoutReference,
    guideline: ConstraintLayoutBaseScope.VerticalAnchor
) : ConstrainScope.() -> Unit {
    return {
        top.linkTo(guidelineTop)
        bottom.linkTo(body.top)
        start.linkTo(guideline)
        end.linkTo(parent.end)
    }
}

/**
 * Body sits between title and field, linked both ways to each, and spans the end column from the
 * centre guideline to the parent end.
 */
private fun PromoCodeScreenLandScapeBodyConstraint(
    title: ConstrainedLayoutReference,
    field: ConstrainedLayoutReference,
    guideline: ConstraintLayoutBaseScope.VerticalAnchor,
) : ConstrainScope.() -> Unit {
    return {
        top.linkTo(title.bottom)
        bottom.linkTo(field.top)
        start.linkTo(guideline)
        end.linkTo(parent.end)
    }
}

/**
 * Input field sits between body and redeem button in the same end column, so its height changes
 * move its neighbours along the chain.
 */
private fun PromoCodeScreenLandScapeFieldConstraint(
    guideline: ConstraintLayoutBaseScope.VerticalAnchor,
    body: ConstrainedLayoutReference,
    redeem: ConstrainedLayoutReference,
) : ConstrainScope.() -> Unit {
    return {
        top.linkTo(body.bottom)
        bottom.linkTo(redeem.top)
        start.linkTo(guideline)
        end.linkTo(parent.end)
    }
}

/**
 * Redeem button closes the end-column chain at the bottom guideline; swapping its bottom to the
 * parent bottom would let it run into the band reserved above the bottom edge.
 */
private fun PromoCodeScreenLandScapeRedeemConstraint(
    guideline: ConstraintLayoutBaseScope.VerticalAnchor,
    field: ConstrainedLayoutReference,
    guidelineBottom: ConstraintLayoutBaseScope.HorizontalAnchor,
) : ConstrainScope.() -> Unit {
    return {
        top.linkTo(field.bottom)
        bottom.linkTo(guidelineBottom)
        start.linkTo(guideline)
        end.linkTo(parent.end)
    }
}

/**
 * No-promo text hangs below the image and above the footer in the start column; the image has no
 * link back, so only this side of the pair is constrained.
 */
private fun PromoCodeScreenLandScapeNoPromoConstraint(
    guideline: ConstraintLayoutBaseScope.VerticalAnchor,
    image: ConstrainedLayoutReference,
    footer: ConstrainedLayoutReference,
) : ConstrainScope.() -> Unit {
    return {
        top.linkTo(image.bottom)
        bottom.linkTo(footer.top)
        start.linkTo(parent.start)
        end.linkTo(guideline)
    }
}

/**
 * Footer ends the start column at the same bottom guideline as the redeem button, so both columns
 * finish at one level.
 */
private fun PromoCodeScreenLandScapeFooterConstraint(
    guideline: ConstraintLayoutBaseScope.VerticalAnchor,
    noPromo: ConstrainedLayoutReference,
    guidelineBottom: ConstraintLayoutBaseScope.HorizontalAnchor,
) : ConstrainScope.() -> Unit {
    return {
        top.linkTo(noPromo.bottom)
        bottom.linkTo(guidelineBottom)
        start.linkTo(parent.start)
        end.linkTo(guideline)
    }
}

/**
 * Clears the scope and creates refs and guidelines anew on each composition, then emits each
 * element with its placement lambda. Text, flags and callbacks all come from the caller.
 */
@Composable
private fun PromoCodeScreenLandScapeContent(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    promoCode: TextFieldValue,
    onPromoCodeChange: (TextFieldValue) -> Unit,
    onClickRedeem: () -> Unit,
    onClickRewardHistory: (String) -> Unit,
    onClickReferAFriend: (String) -> Unit,
    errorText: Int?,
    focusManager: FocusManager,
    enableRedeem: Boolean,
    focusRequester: FocusRequester,
) {
    // Captured before reset so the comparison after the layout is rebuilt can tell whether the
    // helper set changed.
    val helpersHashCode = scope.helpersHashCode
    scope.reset()
    with(scope) {

        // Destructures seven references, one per element placed below, in the order they are used.
        val (topRef, titleRef, bodyRef, fieldRef, redeemRef, noPromoRef, footerRef) = createRefs()

        // Same offset as the image's top padding, so the title column starts level with the
        // image's padded top.
        val guidelineTop = createGuidelineFromTop(dimensionResource(id = R.dimen.cm_page_content_side))

        // Keeps the redeem button and footer at least the app bar height above the bottom edge.
        val guidelineBottom = createGuidelineFromBottom(dimensionResource(id = R.dimen.app_bar_height))

        // A fraction of 0.5f measured from the start edge makes two equal columns; start-column
        // elements end here and end-column elements start here.
        val guideline = createGuidelineFromStart(0.5f)

        // Padding is applied after constrainAs, so it sits inside the constrained bounds;
        // ContentScale.Inside only shrinks the drawable if it is too large, never enlarging it.
        Image(
            painter = painterResource(id = R.drawable.doodle_promo_code),
            contentDescription = "",
            modifier = Modifier.constrainAs(topRef, PromoCodeScreenLandScapeTopConstraint(guideline)).padding(
                top = dimensionResource(id = R.dimen.cm_page_content_side),
            ),
            contentScale = ContentScale.Inside,
        )

        Text(
            modifier = Modifier.constrainAs(titleRef, PromoCodeScreenLandScapeTitleConstraint(guidelineTop, bodyRef, guideline)),
            text = stringResource(id = R.string.myaccount_rewards_redeem_promocode_title),
            color = ASBTheme.colors.onBackground,
            style = promoCodeType.body2,
        )

        // Links tapped in the body text hand their string to onClickRewardHistory.
        LinkifyString(
            modifier = Modifier.constrainAs(bodyRef, PromoCodeScreenLandScapeBodyConstraint(titleRef, fieldRef, guideline)),
            text = R.string.myaccount_rewards_redeem_promocode_body,
            textSize = 16f,
            stringColor = ASBTheme.colors.onBackground,
            onLinkPressed = onClickRewardHistory
        )

        // Field and error text share one Column so the chain treats them as a single element that
        // grows when the error appears.
        Column(modifier = Modifier.constrainAs(fieldRef, PromoCodeScreenLandScapeFieldConstraint(guideline, bodyRef, redeemRef)),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            TextField(
                modifier = Modifier
                    .padding(
                        top = dimensionResource(id = R.dimen.auth_spacing),
                        bottom = dimensionResource(id = R.dimen.auth_margin),
                    )
                    .focusRequester(focusRequester)
                    .fillMaxWidth(),
                value = promoCode,
                onValueChange = onPromoCodeChange,
                label = {
                    Text(text = stringResource(id = R.string.myaccount_rewards_redeem_promocode_title))
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(onDone = {
                    focusManager.clearFocus()
                }),
                singleLine = true,
                isError = errorText != null,
                colors = TextFieldDefaults.textFieldColors(
                    textColor = ASBTheme.colors.onBackground,
                    backgroundColor = Color.Transparent,
                    cursorColor = ASBTheme.colors.accent,
                    focusedIndicatorColor = ASBTheme.colors.accent,
                    unfocusedIndicatorColor = ASBTheme.colors.onBackgroundDisabled,
                    focusedLabelColor = ASBTheme.colors.accent,
                    unfocusedLabelColor = ASBTheme.colors.onBackgroundDisabled
                )
            )

            // Animates the error line in and out; the Column's height changes, and the chain moves
            // the body and button to match.
            AnimatedVisibility(errorText != null) {
                Text(
                    modifier = Modifier.padding(
                        start = dimensionResource(id = R.dimen.auth_spacing),
                        end = dimensionResource(id = R.dimen.auth_margin),
                    ),
                    text = stringResource(id = errorText ?: 0),
                    overflow = TextOverflow.Visible,
                    color = ASBTheme.colors.onBackgroundMediumEmphasis,
                    style = textFieldError.body1
                )
            }
        }

        // Padding comes before constrainAs here, unlike the image. The button is enabled only by
        // enableRedeem; when disabled it takes the disabled background color.
        Button(
            modifier = Modifier.padding(
                top = dimensionResource(id = R.dimen.cm_page_content_padding),
            ).fillMaxWidth().constrainAs(redeemRef, PromoCodeScreenLandScapeRedeemConstraint(guideline, fieldRef, guidelineBottom)),
            onClick = onClickRedeem, enabled = enableRedeem,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = ASBTheme.colors.brand,
                disabledBackgroundColor = ASBTheme.colors.onBackgroundDisabled
            )
        ) {
            Text(text = stringResource(id = R.string.myaccount_rewards_redeem_continue))
        }

        // Placed in the start column beneath the image.
        Text(
            modifier = Modifier.constrainAs(noPromoRef, PromoCodeScreenLandScapeNoPromoConstraint(guideline, topRef, footerRef)),
            text = stringResource(id = R.string.myaccount_rewards_redeem_no_promocode),
            color = ASBTheme.colors.onBackground,
            style = promoCodeType.subtitle1
        )

        // Links tapped in the footer text hand their string to onClickReferAFriend; the bottom
        // padding keeps the text off the bottom guideline.
        LinkifyString(
            modifier = Modifier.constrainAs(footerRef, PromoCodeScreenLandScapeFooterConstraint(guideline, noPromoRef, guidelineBottom)).padding(
                bottom = dimensionResource(id = R.dimen.cm_page_content_side)
            ),
            text = R.string.myaccount_rewards_redeem_promocode_footer,
            textSize = 16f,
            stringColor = ASBTheme.colors.onBackground,
            onLinkPressed = onClickReferAFriend
        )
    }
    // A different hash after rebuilding means the helpers changed, and the caller is told. The
    // public wrapper below passes an empty lambda, so for that path this call does nothing.
    if (scope.helpersHashCode != helpersHashCode) {
        onHelpersChanged()
    }
}

/** The landscape promo code form, placed in the given ConstraintLayout's scope. */
@Composable
fun PromoCodeScreenConstraints(
    scope: ConstraintLayoutScope,
    onClickRewardHistory: (String) -> Unit,
    onClickRedeem: () -> Unit,
    enableRedeem: Boolean,
    onClickReferAFriend: (String) -> Unit,
    focusRequester: FocusRequester,
    errorText: Int?,
    promoCode: TextFieldValue,
    onPromoCodeChange: (TextFieldValue) -> Unit,
    focusManager: FocusManager,
) = PromoCodeScreenLandScapeContent(scope, {}, promoCode, onPromoCodeChange, onClickRedeem, onClickRewardHistory,
    onClickReferAFriend, errorText, focusManager, enableRedeem, focusRequester)
