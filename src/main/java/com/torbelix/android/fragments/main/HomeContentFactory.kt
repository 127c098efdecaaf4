/*
 * Builds a HomeFragment for one container whenever MainFragment asks this MainContentFactory for
 * content.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

internal class HomeContentFactory(private val containerId: Long,
                                  private val progressKey: Long,
                                  private val mainFragment: MainFragment) :
        MainFragment.MainContentFactory {

    override fun newInstance(): MainContentFragment {
        // Read at creation time rather than in the constructor, so each new HomeFragment gets what
        // savedStateVM holds for progressKey at that moment.
        val progress = mainFragment.savedStateVM.getProgress(progressKey)
        return HomeFragment.createInstance(containerId, progress)
    }
}
