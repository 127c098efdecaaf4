/*
 * Extension functions that bind three flows (tab models, bookmark ids and setup changes) to a
 * BrowserFragment's lifecycle, each feeding its flow into a matching collector object that calls
 * back into the fragment. Each call collects only while the given owner is at least STARTED and
 * suspends until that owner is destroyed.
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

import com.torbelix.android.repo.main.models.TabModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable

suspend fun BrowserFragment.collectTabModels(lifecycleOwner: LifecycleOwner, flow: Flow<TabModel>) {
    // Falling below STARTED cancels this block, and returning to STARTED restarts it with a fresh
    // collector; cancellable() checks for cancellation at every emission.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.cancellable().collect(TabModelCollector(this@collectTabModels))
    }
}

suspend fun BrowserFragment.collectBookmarkIds(
    lifecycleOwner: LifecycleOwner,
    flow: Flow<Long>
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.cancellable().collect(BookmarkIdCollector(this@collectBookmarkIds))
    }
}

suspend fun BrowserFragment.collectSetupChanges(
    lifecycleOwner: LifecycleOwner,
    flow: Flow<Boolean>
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.cancellable().collect(SetupChangeCollector(this@collectSetupChanges))
    }
}
