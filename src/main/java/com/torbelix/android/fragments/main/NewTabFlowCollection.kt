/*
 * Extension that hands only the first tab emitted by the flow to a NewTabSnackCollector, together
 * with the URL.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import com.torbelix.android.repo.main.models.TabModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take

/**
 * take(1) cancels the upstream after one item, and an empty flow completes without emitting
 * anything.
 */
internal suspend fun BrowserFragment.collectFirstNewTab(flow: Flow<TabModel>, url: String) {
    // We care just about the first item
    flow.take(1).collect(NewTabSnackCollector(this, url))
}
