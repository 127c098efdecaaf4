/*
 * Shows the promo code entry screen in Compose and picks its layout by screen orientation.
 * PromoCodeScreen creates one FocusRequester and passes it, along with every value and callback
 * from the caller, unchanged to either the landscape or the portrait variant. Both variants sit
 * inside CollapsingAppBarScreen with the same title and an icon. Landscape places its children
 * through PromoCodeScreenConstraints inside a scrolling ConstraintLayout, while portrait hands off
 * to PromoCodeScreenPortraitContent with overscroll turned off. The screen keeps no text, error or
 * button state of its own, so the caller owns promoCode, errorText and enableRedeem and updates
 * them through the callbacks.
 */
package com.torbelix.android.composables.myaccount

import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

@ExperimentalFoundationApi
@ExperimentalComposeUiApi
@Preview
@Composable
fun PreviewPromoCodeScreen() {
    // A bare View built from the preview context, only so the required view parameter has a value.
    val view = View(LocalContext.current)
    ASBTheme {
        Surface(
            color = ASBTheme.colors.background
        ) {
            // Shows the starting state: an empty field, no error and an enabled redeem button.
            PromoCodeScreen(
                view = view,
                promoCode = TextFieldValue(""),
                onPromoCodeChange = {},
                onClickRewardHistory = {},
                onClickReferAFriend = {},
                onClickRedeem = {},
                errorText = null,
                enableRedeem = true
            )
        }
    }
}

/**
 * The reward history and refer-a-friend callbacks receive a commandsSource string from the inner
 * content. errorText is a nullable resource id, where null means no error is shown.
 */
@ExperimentalFoundationApi
@ExperimentalComposeUiApi
@Composable
fun PromoCodeScreen(
    view: View,
    promoCode: TextFieldValue,
    onPromoCodeChange: (TextFieldValue) -> Unit,
    onClickRewardHistory: (commandsSource: String) -> Unit,
    onClickReferAFriend: (commandsSource: String) -> Unit,
    onClickRedeem: () -> Unit,
    errorText: Int?,
    enableRedeem: Boolean,
) {
    // remember keeps the same requester across recompositions. Because it is created above the
    // orientation branch, either layout gets it from this one place.
    val focusRequester = remember { FocusRequester() }

    // The current configuration is read on each composition. When the orientation changes, the
    // other branch is composed in place of this one, with the same arguments.
    if (checkLandscapeOrientation(configuration = LocalConfiguration.current)) {
        PromoCodeScreenLandScape(
            view,
            promoCode,
            onPromoCodeChange,
            focusRequester,
            onClickRewardHistory,
            onClickReferAFriend,
            onClickRedeem,
            errorText,
            enableRedeem
        )
    } else {
        PromoCodeScreenPortrait(
            view,
            promoCode,
            onPromoCodeChange,
            focusRequester,
            onClickRewardHistory,
            onClickReferAFriend,
            onClickRedeem,
            errorText,
            enableRedeem
        )
    }
}

@ExperimentalComposeUiApi
@Composable
fun PromoCodeScreenLandScape(
    view: View,
    promoCode: TextFieldValue,
    onPromoCodeChange: (TextFieldValue) -> Unit,
    focusRequester: FocusRequester,
    onClickRewardHistory: (commandsSource: String) -> Unit,
    onClickReferAFriend: (commandsSource: String) -> Unit,
    onClickRedeem: () -> Unit,
    errorText: Int?,
    enableRedeem: Boolean,
) {
    // Read here and passed down, so the constraint content uses the focus manager of the current
    // composition.
    val focusManager = LocalFocusManager.current
    CollapsingAppBarScreen(
        view = view,
        appBarText = stringResource(id = R.string.myaccount_rewards_promocode_title),
        appBarWithIcon = true
    ) {
        // The vertical scroll keeps content taller than the viewport reachable. The side padding
        // comes from a shared dimension resource.
        val modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = dimensionResource(id = R.dimen.cm_page_content_side))
        ConstraintLayout(
            modifier = modifier
        ) {
            // scope = this passes the ConstraintLayoutScope, so the helper can create references
            // and constrain its children inside this layout.
            PromoCodeScreenConstraints(
                scope = this,
                onClickRewardHistory = onClickRewardHistory,
                onClickRedeem = onClickRedeem,
                enableRedeem = enableRedeem,
                onClickReferAFriend = onClickReferAFriend,
                focusRequester = focusRequester,
                errorText = errorText,
                promoCode = promoCode,
                onPromoCodeChange = onPromoCodeChange,
                focusManager = focusManager
            )
        }
    }
}

@ExperimentalFoundationApi
@ExperimentalComposeUiApi
@Composable
fun PromoCodeScreenPortrait(
    view: View,
    promoCode: TextFieldValue,
    onPromoCodeChange: (TextFieldValue) -> Unit,
    focusRequester: FocusRequester,
    onClickRewardHistory: (commandsSource: String) -> Unit,
    onClickReferAFriend: (commandsSource: String) -> Unit,
    onClickRedeem: () -> Unit,
    errorText: Int?,
    enableRedeem: Boolean,
) {
    // As in landscape, the focus manager is read here and handed to the content together with the
    // shared focusRequester.
    val focusManager = LocalFocusManager.current
    CollapsingAppBarScreen(
        view = view,
        appBarText = stringResource(id = R.string.myaccount_rewards_promocode_title),
        appBarWithIcon = true
    ) {
        // Disable the overscroll effect for the portrait content
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            // The content object is built with the screen's state and callbacks, and then
            // Content() is called on it to emit the UI.
            PromoCodeScreenPortraitContent(
                onClickRewardHistory = onClickRewardHistory,
                onClickRedeem = onClickRedeem,
                enableRedeem = enableRedeem,
                onClickReferAFriend = onClickReferAFriend,
                focusRequester = focusRequester,
                errorText = errorText,
                promoCode = promoCode,
                onPromoCodeChange = onPromoCodeChange,
                focusManager = focusManager,
                dirty = 0
            ).Content()
        }
    }
}
