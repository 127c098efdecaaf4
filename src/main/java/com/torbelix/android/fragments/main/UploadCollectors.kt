/*
 * Two LifecycleOwner extensions that suspend until the owner is at least STARTED. Each then
 * collects only the first Boolean from an upload flow and hands it to a collector:
 * UploadResultCollector for picture results, CancelUploadCollector for cancels. take(1) ends
 * collection after one value, so each call handles a single event.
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take

internal suspend fun LifecycleOwner.collectUploadResults(
    takePictureResult: Flow<Boolean>, fragment: BrowserFragment,
) = whenStarted {
    // If the flow completes without emitting, the collector never runs and the fragment is left
    // unchanged.
    takePictureResult.take(1).collect(UploadResultCollector(fragment))
}

internal suspend fun LifecycleOwner.collectUploadCancels(
    cancelUpload: Flow<Boolean>, fragment: BrowserFragment,
) = whenStarted {
    cancelUpload.take(1).collect(CancelUploadCollector(fragment))
}
