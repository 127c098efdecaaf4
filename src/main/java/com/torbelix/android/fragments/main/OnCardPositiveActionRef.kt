@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

/**
 * Returns the fragment's Boolean result from onCardPositiveAction unchanged.
 */
internal class OnCardPositiveActionRef(arg: HomeFragment) : (com.torbelix.android.foreground.cards.StaticCardData) -> Boolean {
    private val receiver: HomeFragment = arg
    override fun invoke(staticCardData: com.torbelix.android.foreground.cards.StaticCardData): Boolean {
        return receiver.onCardPositiveAction(staticCardData)
    }
}
