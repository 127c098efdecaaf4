package com.torbelix.android.composables.home

import android.content.Context
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.torbelix.android.foreground.cards.LoveTentaCardData
import com.torbelix.android.foreground.cards.PromoCard

/** Label of the Love Tenta card's positive button: the card's positive-button text. */
@Composable
internal fun PositiveButtonLabel(staticCardData: LoveTentaCardData, context: Context) {
    Text(text = staticCardData.getPositiveButton(context) ?: "")
}

/** Label of the promo card's negative button (shown while the card is unread): its secondary button. */
@Composable
internal fun NotReadLabel(promoCard: PromoCard) {
    Text(text = promoCard.getBtn1Label(LocalContext.current) ?: "")
}

/** Label of the promo card's positive button: its primary button. */
@Composable
internal fun PromoCardButtonLabel(promoCard: PromoCard, context: Context) {
    Text(text = promoCard.getBtn2Label(context) ?: "")
}
