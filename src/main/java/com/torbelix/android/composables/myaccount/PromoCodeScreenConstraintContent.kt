/*
 * Builds a promo code redeem form inside a ConstraintLayout. An illustration, the instructions and
 * the policy text are stacked upward from a guideline at 45% of the height. The code field, error
 * message, redeem button and footer link are chained downward from that guideline. The private
 * content extension does all of the placement; the class and the portrait function are two entry
 * points that forward the caller's state and callbacks into it. The caller owns all state (text
 * value, error resource id, enabled flag, focus objects), and the form only reports edits and
 * clicks back through the lambdas.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // helpersHashCode is internal in constraintlayout-compose

package com.torbelix.android.composables.myaccount

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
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
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.torbelix.android.composables.commons.LinkifyString
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.promoCodeType

/**
 * Must run as a receiver of a ConstraintLayoutScope, because constrainAs, createRefs and the
 * guideline builders come from that scope. errorText is a string resource id: null means no error,
 * and any value both marks the field as an error and shows that message.
 */
@Composable
private fun ConstraintLayoutScope.content(
        errorText: Int?,
        enableRedeem: Boolean,
        promoCode: TextFieldValue,
        onPromoCodeChange: (TextFieldValue) -> Unit,
        onHelpersChanged: () -> Unit,
        onClickRedeem: () -> Unit,
        onClickRewardHistory: (String) -> Unit,
        onClickReferAFriend: (String) -> Unit,
        focusRequester: FocusRequester,
        focusManager: FocusManager
) {
    // The hash is taken before reset so that the guidelines created below can be compared with
    // those from the previous composition; reading it after reset would compare against a cleared
    // scope.
    val previousHelpersHashCode = helpersHashCode
    // Clears the scope before refs and guidelines are created again, so each composition builds
    // its constraints from scratch.
    reset()
    // Destructuring yields seven refs in this order, and each ref is bound to exactly one child
    // below. Reordering the names would attach constraints to the wrong composables.
    val (imgTitle, txtHowTo, txtPolicy, controlRedeem, txtBarrier, footerMessage, txtReferAFriend) = createRefs()

    // A fixed-offset guideline from the top, sized by the same dimension that later pads the image
    // and the footer.
    val guideY = createGuidelineFromTop(dimensionResource(R.dimen.cm_page_content_side))
    // A fraction guideline: on a 1000 px tall layout it sits at 450 px. It separates the text
    // block above from the input block below.
    val horizontalGuide = createGuidelineFromTop(0.45f)

    // The image hangs between the top guideline and the instructions text. It has no content
    // description, so accessibility services get no label for it.
    Image(
        painter = painterResource(id = R.drawable.doodle_promo_code),
        contentDescription = null,
        contentScale = ContentScale.Inside,
        modifier = Modifier
            .constrainAs(imgTitle) {
                top.linkTo(guideY)
                bottom.linkTo(txtHowTo.top)
            }
            .padding(top = dimensionResource(id = R.dimen.cm_page_content_side)))

    Text(text = stringResource(id = R.string.myaccount_rewards_redeem_promocode_title),
            modifier = Modifier.constrainAs(txtHowTo) {
                // Only the bottom is linked, so this text stacks directly above the policy text
                // rather than being centred in free space.
                bottom.linkTo(txtPolicy.top)
            },
            color = ASBTheme.colors.onBackground,
            style = promoCodeType.body1)

    // Anchored by its bottom to the 45% guideline, so the upper block grows upward from that line.
    // A tapped link's string is passed on to onClickRewardHistory.
    LinkifyString(
            modifier = Modifier.constrainAs(
                    ref = txtPolicy,
                    constrainBlock = {
                        bottom.linkTo(horizontalGuide)
                    }),
            text = R.string.myaccount_rewards_redeem_promocode_body,
            onLinkPressed = onClickRewardHistory,
            textSize = 16.0f,
            stringColor = ASBTheme.colors.onBackground)

    // Starts at the 45% guideline and ends above the button, so the field and its error message
    // move as one unit.
    Column(
            modifier = Modifier.constrainAs(
                ref = controlRedeem,
                constrainBlock = {
                    top.linkTo(horizontalGuide)
                    bottom.linkTo(txtBarrier.top)
                }),
            verticalArrangement = Arrangement.Top) {
        // Edits pass straight to onPromoCodeChange. The field shows promoCode as given and changes
        // only once the caller passes a new value.
        TextField(
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.auth_spacing),
                        bottom = dimensionResource(id = R.dimen.auth_margin))
                    .focusRequester(focusRequester)
                    .fillMaxWidth(),
                value = promoCode,
                onValueChange = { onPromoCodeChange(it) },
                label = {
                    Text(text = stringResource(id = R.string.myaccount_rewards_redeem_promocode_hint))
                },
                keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = {
                    focusManager.clearFocus()
                }),
                isError = errorText != null,
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                        textColor = ASBTheme.colors.onBackground,
                        backgroundColor = Color.Transparent,
                        cursorColor = ASBTheme.colors.accent,
                        focusedLabelColor = ASBTheme.colors.accent,
                        unfocusedLabelColor = ASBTheme.colors.onBackgroundDisabled,
                        focusedIndicatorColor = ASBTheme.colors.accent,
                        unfocusedIndicatorColor = ASBTheme.colors.onBackgroundDisabled))

        // The null check inside is still needed, because the content can compose again during the
        // exit animation after errorText has become null.
        AnimatedVisibility(visible = errorText != null) {
            errorText?.let { Text(text = stringResource(id = it)) }
        }
    }

    // enableRedeem alone decides whether the click reaches onClickRedeem; when false the button is
    // drawn with the disabled background colour.
    Button(onClick = {
        onClickRedeem()
    }, modifier = Modifier
        .padding(top = dimensionResource(id = R.dimen.cm_page_content_padding))
        .fillMaxWidth()
        .constrainAs(ref = txtBarrier, constrainBlock = {
            top.linkTo(controlRedeem.bottom)
        }),
            colors = ButtonDefaults.buttonColors(
                    backgroundColor = ASBTheme.colors.brand,
                    disabledBackgroundColor = ASBTheme.colors.onBackgroundDisabled),
            enabled = enableRedeem) {
        Text(text = stringResource(id = R.string.myaccount_rewards_redeem_continue))
    }

    // Linked between the button and the refer-a-friend link, the footer text sits centred in the
    // space between them.
    Text(text = stringResource(id = R.string.myaccount_rewards_redeem_no_promocode),
            modifier = Modifier.constrainAs(ref = footerMessage, constrainBlock = {
                top.linkTo(txtBarrier.bottom)
                bottom.linkTo(txtReferAFriend.top)
            }),
            color = ASBTheme.colors.onBackground,
            style = promoCodeType.subtitle1)

    // The bottom padding keeps the last element clear of the layout edge, matching the top
    // guideline offset. Link taps go to onClickReferAFriend.
    LinkifyString(modifier = Modifier
            .constrainAs(ref = txtReferAFriend, constrainBlock = {
                top.linkTo(footerMessage.bottom)
            })
            .padding(bottom = dimensionResource(id = R.dimen.cm_page_content_side)),
            text = R.string.myaccount_rewards_redeem_promocode_footer,
            onLinkPressed = onClickReferAFriend,
            textSize = 16.0f,
            stringColor = ASBTheme.colors.onBackground)

    // Helpers (guidelines) changed during this composition: the layout has to be measured again.
    if (helpersHashCode != previousHelpersHashCode) {
        // The portrait entry passes an empty lambda here, so for that caller a guideline change
        // triggers nothing.
        onHelpersChanged()
    }
}

/**
 * Holds every argument for content so the form can be composed later through invoke with an
 * explicit Composer.
 */
class PromoCodeScreenConstraintContent(
        private val scope: ConstraintLayoutScope,
        private val changedBits: Int,
        private val onHelpersChanged: () -> Unit,
        private val onClickRewardHistory: (String) -> Unit,
        private val dirty: Int,
        private val onClickRedeem: () -> Unit,
        private val enableRedeem: Boolean,
        private val onClickReferAFriend: (String) -> Unit,
        private val focusRequester: FocusRequester,
        private val errorText: Int?,
        private val promoCode: TextFieldValue,
        private val onPromoCodeChange: (TextFieldValue) -> Unit,
        private val focusManager: FocusManager
) {
    @Composable
    fun invoke(composer: Composer, changed: Int) {
        // changed is masked with 0xb: changed = 2 gives 2 and may skip, while changed = 3 gives 3
        // and always recomposes. Skipping also requires composer.skipping to be true.
        if ((changed and 0xb) == 2 && composer.skipping) {
            // Leaves the previously composed form untouched for this group.
            composer.skipToGroupEnd()
        } else {
            // Runs content with the stored scope as receiver. Arguments are reordered to match
            // content's parameter list, with onHelpersChanged passed through unchanged.
            scope.run {
                content(errorText, enableRedeem, promoCode, onPromoCodeChange, onHelpersChanged, onClickRedeem, onClickRewardHistory, onClickReferAFriend, focusRequester, focusManager)
            }
        }
    }
}

/** The portrait promo code form, placed in the given ConstraintLayout's scope. */
@Composable
fun PromoCodeScreenPortraitConstraints(
        scope: ConstraintLayoutScope,
        onClickRewardHistory: (String) -> Unit,
        dirty: Int,
        onClickRedeem: () -> Unit,
        enableRedeem: Boolean,
        onClickReferAFriend: (String) -> Unit,
        focusRequester: FocusRequester,
        errorText: Int?,
        promoCode: TextFieldValue,
        onPromoCodeChange: (TextFieldValue) -> Unit,
        focusManager: FocusManager
) = scope.content(errorText, enableRedeem, promoCode, onPromoCodeChange, {}, onClickRedeem, onClickRewardHistory, onClickReferAFriend, focusRequester, focusManager)
