/*
 * Builds the default home screen card list. It takes the promo deck plus one LoveTenta card loaded
 * on the spot. Every non-null card whose shouldHide returns false is kept. Kept promo cards are
 * set up, and a failure for one card is logged without stopping the others. The result is sorted
 * with the home fragment's card comparator.
 */
package com.torbelix.android.composables.home

import android.content.Context

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi

import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.foreground.cards.LoveTentaCardData
import com.torbelix.android.foreground.cards.PromoCard
import com.torbelix.android.foreground.cards.PromoCardDeck
import com.torbelix.android.foreground.cards.StaticCardData
import com.torbelix.android.fragments.main.HomeFragment
import com.torbelix.android.repo.main.models.ACardModel

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalPagerApi
fun buildHomeScreenCardsListDefault(promoCards: PromoCardDeck, context: Context): List<ACardModel> {
    val cardsList = mutableListOf<ACardModel>()
    val cards = mutableListOf<StaticCardData?>().apply {
        addAll(promoCards)
        // The load result may be null; the list type allows it, and the null check below drops it.
        add(LoveTentaCardData().load())
    }
    cards.forEach {
        if (it != null) {
            try {
                if (!it.shouldHide(context)) {
                    cardsList.add(it)
                    if (it is PromoCard) it.setup(context)
                }
            } catch (e: Exception) {
                logger { "could not create card for $it --> ${e.message}" }
            }
        }
    }
    // The sort is stable, so when the comparator ranks cards equal, the appended LoveTenta card
    // stays after the deck cards.
    cardsList.sortWith(HomeFragment.CARD_COMPARATOR)
    logger { "cardsList split $cardsList" }

    return cardsList
}
