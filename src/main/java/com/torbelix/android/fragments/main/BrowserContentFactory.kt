/*
 * Builds a BrowserFragment for one tab whenever MainFragment asks this MainContentFactory for
 * content.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class BrowserContentFactory(private val tabId: Long,
                                     private val progressKey: Long,
                                     private val mainFragment: MainFragment) :
        MainFragment.MainContentFactory {

    override fun newInstance(): MainContentFragment {
        // Progress is looked up from savedStateVM on each call rather than captured in the
        // constructor, so every call passes whatever is stored under progressKey at that moment.
        return BrowserFragment.createInstance(
                tabId,
                progressKey,
                mainFragment.savedStateVM.getProgress(progressKey)
        )
    }
}
