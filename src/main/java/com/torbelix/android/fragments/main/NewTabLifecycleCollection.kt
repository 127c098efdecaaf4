/*
 * Delays collection of the first new tab until the given lifecycle owner has reached at least
 * STARTED.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStarted
import com.torbelix.android.repo.main.models.TabModel
import kotlinx.coroutines.flow.Flow

internal suspend fun BrowserFragment.collectNewTabWhenStarted(owner: LifecycleOwner, flow: Flow<TabModel>, url: String) {
    // whenStarted suspends the block while the owner is below STARTED and cancels it once the
    // owner is destroyed.
    owner.whenStarted {
        collectFirstNewTab(flow, url)
    }
}
