@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

/**
 * Forwards the card data to onCardNegativeAction; this callback returns no result.
 */
internal class OnCardNegativeActionRef(arg: HomeFragment) : (com.torbelix.android.foreground.cards.StaticCardData) -> Unit {
    private val receiver: HomeFragment = arg
    override fun invoke(staticCardData: com.torbelix.android.foreground.cards.StaticCardData) {
        receiver.onCardNegativeAction(staticCardData)
    }
}
