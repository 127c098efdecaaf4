package com.torbelix.android.fragments.vault

import com.torbelix.android.metafs.repo.models.MetaFsDownloadCounter
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles collecting download counter
 * @param fragment the associated fragment
 */
internal class DownloadCounterCollector(
  private val fragment: VaultMainFragment
) : FlowCollector<MetaFsDownloadCounter> {
  /**
   * Every emitted counter goes to the fragment in order; nothing is filtered or merged.
   */
  override suspend fun emit(value: MetaFsDownloadCounter) = fragment.updateDownloadCounter(value)
}
