/*
 * Once the owner is started, reads the flow's first value and, if it is a tab, asks the parent
 * ContentSwitcher to show that tab's zone and id, caching the switcher on the fragment.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStarted
import com.torbelix.android.repo.main.models.Tab
import com.torbelix.android.repo.main.models.TabModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take

suspend fun <T: Any> collectSingleWhenStarted(owner: LifecycleOwner, flow: Flow<T?>, fragment: MainContentFragment) {
    owner.whenStarted {
        // take(1) ends collection after the first emission, even if that value is null.
        flow
            .take(1)
            .collect {
                val tab: Tab? = it as TabModel?
                if (tab != null) {
                    if (fragment.contentSwitcher == null) {
                        // A parent that isn't a ContentSwitcher throws ClassCastException here.
                        fragment.contentSwitcher = fragment.parentFragment as MainContentFragment.ContentSwitcher?
                    }
                    fragment.contentSwitcher?.switchTo(tab.zoneId, tab.id)
                }
            }
    }
}
