/*
 * Wraps a HomeFragment as a (StaticCardData) -> Boolean callback; the Boolean that
 * onCardPositiveAction returns for the given card goes back to the caller unchanged.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

internal class OnCardPositiveActionRef(private val fragment: HomeFragment) : (com.torbelix.android.foreground.cards.StaticCardData) -> Boolean {
    override fun invoke(staticCardData: com.torbelix.android.foreground.cards.StaticCardData): Boolean {
        return fragment.onCardPositiveAction(staticCardData)
    }
}
