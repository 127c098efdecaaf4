/*
 * Forwards download-counter updates to the vault fragment's updateDownloadCounter through
 * DownloadCounterCollector, collecting only while the given owner is at least STARTED.
 */
package com.torbelix.android.fragments.vault

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.torbelix.android.metafs.repo.models.MetaFsDownloadCounter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable

/**
 * Suspends until the owner is destroyed, restarting collection on each return to STARTED and
 * cancelling it when the owner drops below STARTED.
 */
internal suspend fun VaultMainFragment.collectDownloadCounters(
  owner: LifecycleOwner,
  downloadCounter: Flow<MetaFsDownloadCounter>
) =
  owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
    collectDownloadCounter(downloadCounter)
  }

private suspend fun VaultMainFragment.collectDownloadCounter(downloadCounter: Flow<MetaFsDownloadCounter>) =
  downloadCounter.cancellable()
    .collect(DownloadCounterCollector(fragment = this))
