package com.torbelix.android.utils.bitmap

import com.torbelix.android.metafs.util.SaveBitmapTask
import com.torbelix.android.repo.entities.zone.TabSpec
import com.torbelix.android.utils.AppExecutor

/**
 * Follows a favicon download saved for a tab: a saved icon fills the cards still missing it, a
 * failed save invalidates the icon URL.
 */
class FaviconBitmapSaverListener(private val iconUrl: String) : SaveBitmapTask.BitmapSaverListener {
  override fun onBitmapSaved(data: TabSpec?) {
    if (data != null) AppExecutor.launchOnSyncThread(MissingFaviconUpdateAction(data, iconUrl))
  }

  override fun onBitmapFailed() {
    AppExecutor.launchOnSyncThread(InvalidateFaviconAction(iconUrl))
  }
}
