/*
 * Wraps a HomeFragment as a (StaticCardData) -> Unit callback; each invocation passes the given
 * card data unchanged to onCardNegativeAction and adds no checks of its own.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

internal class OnCardNegativeActionRef(private val fragment: HomeFragment) : (com.torbelix.android.foreground.cards.StaticCardData) -> Unit {
    override fun invoke(staticCardData: com.torbelix.android.foreground.cards.StaticCardData) {
        fragment.onCardNegativeAction(staticCardData)
    }
}
