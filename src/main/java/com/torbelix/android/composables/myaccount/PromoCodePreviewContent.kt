/*
 * Compose tooling preview that renders PromoCodeScreen with system UI, passing the current view,
 * an empty promo code, redeem enabled and callback objects that do nothing.
 */
package com.torbelix.android.composables.myaccount

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview

@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Preview(name = "Example Promo Code Screen Preview", showSystemUi = true)
@Composable
private fun PreviewExamplePromoCodeScreen() {
    val view = LocalView.current
    // Callbacks are matched by type: the two String callbacks fill the reward history and
    // refer-a-friend slots, and the parameterless one fills onClickRedeem.
    PromoCodeScreen(
        view = view,
        promoCode = TextFieldValue(""),
        onPromoCodeChange = PromoCodePreviewInputChange,
        onClickRewardHistory = PromoCodePreviewCodeChange,
        onClickReferAFriend = PromoCodePreviewSubmit,
        onClickRedeem = PromoCodePreviewDismiss,
        errorText = 0,
        enableRedeem = true,
    )
}
