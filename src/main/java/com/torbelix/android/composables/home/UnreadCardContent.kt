package com.torbelix.android.composables.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.torbelix.android.ui.R

/**
 * The Love Tenta card's negative ("no thanks") button, offered while the card is unread: hides the
 * card and runs the negative action.
 */
@Composable
internal fun UnreadCardContent(shouldHide: MutableState<Boolean>, onNegativeAction: () -> Unit, dirty: Int) {
    TextButton(
        modifier = Modifier.padding(end = dimensionResource(id = R.dimen.card_padding_horizontal)),
        onClick = remember(shouldHide, onNegativeAction) { ShouldHideOnClick(onNegativeAction, shouldHide) },
        shape = RoundedCornerShape(dimensionResource(id = R.dimen.reset_dialog_button_corner_shape)),
        content = ComposableSingletonsLoveTentaCardKt.noThanksLabel
    )
}
