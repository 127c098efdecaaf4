/*
 * Collects home-badge flags only while the owner is at least STARTED: repeatOnLifecycle starts
 * collection each time the owner reaches STARTED, cancels it when the owner drops below, and
 * suspends until the owner is destroyed.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun LifecycleOwner.collectHomeBadgeWhileStarted(
    flow: Flow<Boolean>,
    fragment: BrowserFragmentBase0,
) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.collectHomeBadge(fragment)
    }
}
