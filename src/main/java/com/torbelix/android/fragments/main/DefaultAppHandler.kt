/*
 * This is one link in the card chain and is reached from Vpn2Handler's onFirst. When its argument
 * is false, it offers the default-app card through CM.DEFAULT_APP and registers WebShield2Handler
 * as the next link. A true or null argument ends the chain here.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.components.cm.CM
import com.torbelix.android.components.cm.cards.CmDefaultAppCard

internal class DefaultAppHandler (
        private val fragment: MainContentFragment
) : (Boolean?) -> Unit {

    override fun invoke(displayed:Boolean?) {
        // A fragment without a host gets no card and no further links.
        if (fragment.host == null) return
        Vpn2Log(displayed)

        //  display DEFAULT APP card
        if (displayed == false) CM.DEFAULT_APP
            .tryIntercept(
                fragment, null,
                DefaultAppDisplay(fragment),
                CmDefaultAppCard.newInstance(fragment.activityLauncher, fragment.navSharedState)
            )
            .onFirst(WebShield2Handler(fragment))
    }
}
