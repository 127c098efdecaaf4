/*
 * Heads the chain ForcedPro, WhatsNew, Vpn2, DefaultApp, WebShield2. When its argument is false,
 * it offers the forced-pro card via CM.FORCED_PRO and hands WhatsNewHandler to onFirst as the next
 * link. A true or null argument stops there.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.components.cm.CM
import com.torbelix.android.components.cm.cards.CmForcedProCard

internal class ForcedProHandler (
        private val fragment: MainContentFragment
) : (Boolean?) -> Unit {

    override fun invoke(displayed:Boolean?) {
        // Skips everything when the fragment has no host, so no card is built for it.
        if (fragment.host == null) return
        DisabledCustomModeLog(displayed)

        //  display FORCED PRO card
        if (displayed == false) CM.FORCED_PRO
            .tryIntercept(
                fragment, null,
                ForcedProDisplay(fragment),
                CmForcedProCard.newInstance()
            )
            .onFirst(WhatsNewHandler(fragment))
    }
}
