package com.torbelix.android.metafs.util

import com.torbelix.android.repo.entities.zone.TabSpec

/**
 * Listener that ignores saved bitmaps.
 */
object EmptyBitmapSaverListener : SaveBitmapTask.BitmapSaverListener {
    /**
     * Only success is overridden; onBitmapFailed keeps the interface's default.
     */
    override fun onBitmapSaved(spec: TabSpec?) {

    }
}
