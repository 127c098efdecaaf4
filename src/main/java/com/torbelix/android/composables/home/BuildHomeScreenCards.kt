/*
 * Builds the home screen card list from a promo deck. It copies the deck and keeps each card whose
 * shouldHide returns false for the context. Kept promo cards are then set up. The survivors are
 * sorted with the home fragment's card comparator.
 */
package com.torbelix.android.composables.home

import android.content.Context

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi

import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.foreground.cards.PromoCard
import com.torbelix.android.foreground.cards.PromoCardDeck
import com.torbelix.android.foreground.cards.StaticCardData
import com.torbelix.android.fragments.main.HomeFragment
import com.torbelix.android.repo.main.models.ACardModel

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalPagerApi
fun buildHomeScreenCardsList(promoCards: PromoCardDeck, context: Context): List<ACardModel> {
    val cardsList = mutableListOf<ACardModel>()
    val cards = mutableListOf<StaticCardData>().apply {
        addAll(promoCards)
    }
    cards.forEach {
        if (it != null) {
            // A throw from shouldHide or setup is logged with the card and its message, and the
            // loop carries on with the remaining cards.
            try {
                if (!it.shouldHide(context)) {
                    cardsList.add(it)
                    // Setup runs only for promo cards that are shown, and only after the card is
                    // already in the list.
                    if (it is PromoCard) it.setup(context)
                }
            } catch (e: Exception) {
                logger { "could not create card for $it --> ${e.message}" }
            }
        }
    }
    // The sort is stable, so cards that the comparator ranks equal keep their deck order.
    cardsList.sortWith(HomeFragment.CARD_COMPARATOR)
    logger { "cardsList split $cardsList" }

    return cardsList
}
