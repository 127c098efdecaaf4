/*
 * Lazy log text naming a zone and the fragment's ad-block agent, built only when invoked.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.repo.main.models.Zone

internal class AdBlockAgentMessage(private val zone: Zone,
                                   private val fragment: BrowserFragment) : () -> String {
    /**
     * fragment.adBlockAgent is read at invoke time, not when this object is constructed.
     */
    override fun invoke() = "adblock agent is set up for $zone: ${fragment.adBlockAgent}"
}
