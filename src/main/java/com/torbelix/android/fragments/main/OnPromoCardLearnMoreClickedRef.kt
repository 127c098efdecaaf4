/*
 * Wraps a HomeFragment as a (PromoCard?) -> Unit callback; each invocation forwards the card to
 * onPromoCardLearnMoreClicked, passing a null card through as-is.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import com.torbelix.android.foreground.cards.PromoCard

internal class OnPromoCardLearnMoreClickedRef(private val fragment: HomeFragment) : (PromoCard?) -> Unit {
    override fun invoke(promoCard: PromoCard?) {
        fragment.onPromoCardLearnMoreClicked(promoCard)
    }
}
