/*
 * Runs after a bitmap-saving task finishes: it recycles the saved bitmap and, if a tab spec came
 * back, records an access on that tab through the fragment's zone view model.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import android.graphics.Bitmap
import com.torbelix.android.metafs.util.SaveBitmapTask
import com.torbelix.android.repo.entities.zone.TabSpec

internal class BitmapSaverCallback(
  private val bitmap: Bitmap,
  private val tabshotCallback: BrowserFragment.TabshotCallback,
  private val fragment: BrowserFragment
) : SaveBitmapTask.BitmapSaverListener {

  override fun onBitmapSaved(spec: TabSpec?) {
    // When the bitmap is already recycled, nothing runs, including the tab access update.
    if (!bitmap.isRecycled) {
      try {
        bitmap.recycle()
      } catch (e: Exception) {
        // A failed recycle is ignored
      }
      if (null != spec) {
        fragment.zoneViewModel.updateTabAccess(spec.id)
      }
    }
  }
}
