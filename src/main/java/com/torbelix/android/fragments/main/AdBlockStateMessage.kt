/*
 * Lazy log text reporting the fragment's ad-block agent, the given profile and two change flags,
 * assembled only when invoked.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.adblock.AdBlockProfile

internal class AdBlockStateMessage(private val fragment: BrowserFragment,
                                   private val adBlockProfile: AdBlockProfile,
                                   private val changed: Boolean,
                                   private val profileChanged: Boolean) : () -> String {
    /**
     * adBlockAgent and isResumed come from the fragment at invoke time, while changed and
     * profileChanged are fixed at construction.
     */
    override fun invoke() = "adblock agent is ${fragment.adBlockAgent} for $adBlockProfile (resumed: ${fragment.isResumed}, changed: $changed, profile changed: $profileChanged)"
}
