/*
 * Collects a flow of home-badge flags into a HomeBadgeCollector bound to the fragment;
 * cancellable() checks for cancellation between emissions, so collection stops soon after its
 * coroutine is cancelled.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable

internal suspend fun Flow<Boolean>.collectHomeBadge(fragment: BrowserFragmentBase0) {
    cancellable().collect(HomeBadgeCollector(fragment))
}
