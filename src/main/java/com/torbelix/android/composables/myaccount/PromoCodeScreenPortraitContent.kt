/*
 * Shows a promo code form in portrait layout from state and callbacks passed in by the caller.
 * Content builds a padded, full-size, vertically scrolling modifier, opens a ConstraintLayout with
 * it and passes the layout scope plus all ten constructor values unchanged to
 * PromoCodeScreenPortraitConstraints.
 */
package com.torbelix.android.composables.myaccount

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.ui.R

class PromoCodeScreenPortraitContent(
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
    /**
     * Content must be called from a composable context, because it reads dimension resources and
     * remembers scroll state.
     */
    @Composable
    fun Content() {
        // Padding comes first, so the side inset stays fixed around the scrolling area. The scroll
        // state is remembered, so the scroll position lasts across recompositions.
        val modifier = Modifier
            .padding(
                horizontal = dimensionResource(id = R.dimen.cm_page_content_side),
                vertical = 0.dp
            )
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
        // Scrollable constraint layout holding the promo code form
        ConstraintLayout(modifier = modifier) {
            // The arguments are positional, so their order must match the callee's parameter list.
            // Passing the ConstraintLayout scope lets the callee constrain its children within
            // this layout.
            PromoCodeScreenPortraitConstraints(
                this, onClickRewardHistory,
                dirty,
                onClickRedeem,
                enableRedeem,
                onClickReferAFriend,
                focusRequester,
                errorText,
                promoCode,
                onPromoCodeChange,
                focusManager
            )
        }
    }
}
