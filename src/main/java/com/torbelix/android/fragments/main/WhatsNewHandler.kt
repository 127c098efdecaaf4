/*
 * This link is reached from ForcedProHandler. A false argument makes it offer the what's-new card,
 * built from fragment.context, through CM.WHATS_NEW, and it registers Vpn2Handler via onFirst. A
 * true or null argument stops the chain.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.components.cm.CM
import com.torbelix.android.components.cm.cards.CmWhatsNewCard

internal class WhatsNewHandler (
        private val fragment: MainContentFragment
) : (Boolean?) -> Unit {

    override fun invoke(displayed:Boolean?) {
        // Returns early when the fragment has no host.
        if (fragment.host == null) return
        ForcedProLog(displayed)

        //  display WHAT'S NEW card
        if (displayed == false) CM.WHATS_NEW
            .tryIntercept(
                fragment, null,
                WhatsNewDisplay(fragment),
                CmWhatsNewCard.newInstance(fragment.context)
            )
            .onFirst(Vpn2Handler(fragment))
    }
}
