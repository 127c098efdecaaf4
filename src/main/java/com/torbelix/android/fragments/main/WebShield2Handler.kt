/*
 * This link is reached from DefaultAppHandler. When its argument is false, it offers the Web
 * Shield 2 card, built for fragment.zone, through CM.WEB_SHIELD_2. It also registers
 * WebShield2FirstHandler via onFirst, which ends the chain.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.components.cm.CM
import com.torbelix.android.components.cm.cards.CmWebShield2Card

internal class WebShield2Handler (
        private val fragment: MainContentFragment
) : (Boolean?) -> Unit {

    override fun invoke(displayed:Boolean?) {
        // Nothing runs for a fragment with no host.
        if (fragment.host == null) return
        DefaultAppLog(displayed)

        //  display Web Shield 2 card
        if (displayed == false) CM.WEB_SHIELD_2
            .tryIntercept(
                fragment, null,
                WebShield2Display(fragment),
                CmWebShield2Card.newInstance(fragment.zone)
            )
            .onFirst(WebShield2FirstHandler(fragment))
    }
}
