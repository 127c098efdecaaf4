/*
 * Forwards each (show, card) call unchanged to MainContentFragment.displayCmCard.
 * WebShield2Handler gives it to CM.WEB_SHIELD_2.tryIntercept as the display callback for the Web
 * Shield 2 card.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.components.cm.cards.CmCard

internal class WebShield2Display (
        private val fragment: MainContentFragment
) : (Boolean, CmCard) -> Unit {
    override fun invoke(show: Boolean, card: CmCard) {
        fragment.displayCmCard(show, card)
    }
}
