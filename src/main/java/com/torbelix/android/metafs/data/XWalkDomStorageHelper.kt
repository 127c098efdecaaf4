/*
 * Deletes DOM storage through an XWalkDomStorageDeleter and sends both its success and failure
 * callbacks into one shared completion runnable. Each clear call puts a fresh one-count latch on
 * that runnable and posts the deletion to the main looper. clearForZone then blocks its caller
 * until a callback counts the latch down, so it must not run on the main thread, which has to stay
 * free to run the posted work. The completion runnable's type, chosen with
 * setOnDeletionDoneRunnable, decides what happens once every delete-on-exit zone has finished:
 * exit the process, stop the close detector service, or nothing more.
 */
package com.torbelix.android.metafs.data

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.torbelix.android.metafs.util.retrieveMetaFsManager
import com.torbelix.android.metafs.util.retrieveMetaFsRepository
import com.torbelix.xwalk.refactor.XWalkDomStorageDeleter
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CountDownLatch
import org.chromium.url.GURL

/**
 * Helper class that deletes DOM storage data
 */
class XWalkDomStorageHelper(@ApplicationContext val context: Context) : AMetaFsHelper(""),
    XWalkDomStorageDeleter.DeletionDoneCallback {

    companion object {
        const val NO_ZONE = 0
    }

    enum class ExitRunnableType { POWER_OFF, SWIPE_CLOSE, DEFAULT }

    /**
     * Lazy, so the engine deleter is only built on first deletion; close relies on isInitialized
     * so it never builds one just to close it.
     */
    val deleter = lazy { XWalkDomStorageDeleter(this) }
    var onDeletionDoneRunnable = createOnDeletionDoneRunnable(ExitRunnableType.DEFAULT)

    // Construction

    private fun createOnDeletionDoneRunnable(type: ExitRunnableType): ZoneDeletionRunnable {
        // The zone count is read once, when the runnable is made, so later changes to the
        // delete-on-exit list are not seen until a new runnable is created.
        val runZoneCount = context.retrieveMetaFsRepository().getDeleteTabsOnExitZoneIds().size
        return when (type) {
            ExitRunnableType.POWER_OFF -> PowerOffExitRunnable(runZoneCount)
            ExitRunnableType.SWIPE_CLOSE -> SwipeCloseExitRunnable(runZoneCount)
            ExitRunnableType.DEFAULT -> ZoneDeletionRunnable(runZoneCount)
        }
    }

    // Implementation

    override fun reKey(oldKey: String, newKey: String) {
    }

    override fun close() {
        if (deleter.isInitialized()) deleter.value.close()
    }

    override fun onDeletionSucceeded() {
        // Failure runs the same runnable as success, so a waiting clearForZone is released either
        // way and the failure still counts toward the zone total.
        onDeletionDoneRunnable.run()
    }

    override fun onDeletionFailed() {
        onDeletionDoneRunnable.run()
    }

    // Interface

    fun setOnDeletionDoneRunnable(exitRunnableType: ExitRunnableType) {
        // A new runnable starts again with runCount 0 and no latch.
        onDeletionDoneRunnable = createOnDeletionDoneRunnable(exitRunnableType)
    }

    fun clearForUrl(url: GURL) {
        onDeletionDoneRunnable.zoneCountDownLatch = CountDownLatch(1)
        Handler(Looper.getMainLooper()).post { deleter.value.deleteDomStorageForUrl(url) }
    }

    fun clearForUrlAndZone(url: GURL, zoneId: Long) {
        onDeletionDoneRunnable.zoneCountDownLatch = CountDownLatch(1)
        // the engine's deleter removes a URL's storage across zones
        Handler(Looper.getMainLooper()).post { deleter.value.deleteDomStorageForUrl(url) }
    }

    fun clearForZone(zoneId: Long, withExit: Boolean) {
        // The latch must be in place before posting, because the deletion callback counts down
        // whatever latch the current runnable holds.
        onDeletionDoneRunnable.zoneCountDownLatch = CountDownLatch(1)
        Handler(Looper.getMainLooper()).post(DomStorageDeleteRunnable(withExit, this, zoneId))
        // Blocks until a deletion callback counts the latch down
        onDeletionDoneRunnable.zoneCountDownLatch.await()
    }

    // Helper class

    open class ZoneDeletionRunnable(protected val zoneCount: Int) : Runnable {
        protected var runCount = 0
        /**
         * Set by each clear call; a callback arriving before any clear call would hit an
         * uninitialized lateinit and throw.
         */
        internal lateinit var zoneCountDownLatch: CountDownLatch

        override fun run() {
            runCount++
            zoneCountDownLatch.countDown()
        }
    }

    private class PowerOffExitRunnable(runZoneCount: Int) : ZoneDeletionRunnable(runZoneCount) {
        override fun run() {
            super.run()

            // With 3 delete-on-exit zones, the third completion triggers the exit; a fourth would
            // make runCount 4 and trigger nothing.
            if (runCount == zoneCount) {
                System.exit(0)
            }
        }
    }

    private class SwipeCloseExitRunnable(runZoneCount: Int) : ZoneDeletionRunnable(runZoneCount) {
        override fun run() {
            super.run()

            if (runCount == zoneCount) {
                retrieveMetaFsManager().stopCloseDetectorService()
            }
        }
    }
}
