/*
 * This link is reached from WhatsNewHandler. On false, it offers the VPN 2 card, built for
 * fragment.zoneId, through CM.VPN_2, and it passes DefaultAppHandler to onFirst as the next link.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.components.cm.CM
import com.torbelix.android.components.cm.cards.CmVpn2Card

internal class Vpn2Handler (
        private val fragment: MainContentFragment
) : (Boolean?) -> Unit {

    override fun invoke(displayed:Boolean?) {
        // Returns at once when the fragment has no host.
        if (fragment.host == null) return
        WhatsNewLog(displayed)

        //  display VPN 2 card
        if (displayed == false) CM.VPN_2
            .tryIntercept(
                fragment, null,
                Vpn2Display(fragment),
                CmVpn2Card.newInstance(fragment.zoneId)
            )
            .onFirst(DefaultAppHandler(fragment))
    }
}
