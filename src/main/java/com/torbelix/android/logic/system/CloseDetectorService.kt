/*
 * Runs as a started service that cannot be bound, so the system can report when the app's task is
 * swiped away, and then clears per-zone data. onCreate stores the service in the companion's
 * instance, which stopService uses to stop it from outside. onTaskRemoved resets the mimic
 * manager, clears the current tab if its zone deletes tabs on exit, and flags the app as closed
 * for the PIN manager. It then wipes zone 2 data and stops itself.
 */
package com.torbelix.android.logic.system

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.torbelix.android.metafs.data.XWalkDomStorageHelper
import com.torbelix.android.metafs.util.retrieveMetaFsManager
import com.torbelix.android.mimic.retrieveZoneMimicManager
import com.torbelix.android.pincode.retrievePinManager
import com.torbelix.android.repo.utils.retrieveGlobalPropsRepository
import com.torbelix.android.repo.utils.retrieveZoneRepository
import com.torbelix.android.utils.Logger

/**
 * Service which captures the event when the user swipes the app from recents.
 */
class CloseDetectorService : Service() {

    /**
     * Returning null means no client can bind, so the service runs only after it is started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        Logger.CLOSEDETECTOR.i{"created"}
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.CLOSEDETECTOR.i{"destroyed"}
    }

    /**
     * Only happen when [android:stopWithTask="false"] is set for the service in the manifest
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        Logger.CLOSEDETECTOR.i{"Vantor closed by swiping!"}
        retrieveZoneMimicManager().reset()
        resetActiveTabIfNeeded()
        retrieveMetaFsManager().domStorageHelper?.setOnDeletionDoneRunnable(XWalkDomStorageHelper.ExitRunnableType.SWIPE_CLOSE)
        retrievePinManager(this.applicationContext).setAppClosedFlag()
        // history, tabs and cookies of zone 2 are cleared
        retrieveZoneRepository(applicationContext).run {
            deleteHistory(2L)
            closeTabs(2L)
        }
        retrieveMetaFsManager().run {
            historyHelper.clearForZone(2L)
            cookieHelper.nukeZone(2L)
        }
        // The service stops only after every cleanup call above has returned.
        stopSelf()
    }

    companion object {
        var instance: CloseDetectorService? = null
            private set

        /**
         * Does nothing when no instance has been created yet.
         */
        fun stopService() {
            instance?.stopSelf()
        }

        fun resetActiveTabIfNeeded() {
            try {
                val delTabsZones = retrieveZoneRepository().getDeleteTabsOnExitZoneIds()
                val mgr = retrieveGlobalPropsRepository()
                val zoneLastActive: Long = mgr.getLong("zone.last.active", 0L)!!
                val currTabId: Long = mgr.getLong("Key.CurrentTab.id", 0L)!!
                // Example: zone.last.active is 4 and zone 4 is among the delete-on-exit zones, so
                // a current tab id of 17 becomes 0 and the log reads 17 --> 0. A missing key reads
                // as 0.
                if (delTabsZones.contains(zoneLastActive)) {
                    mgr.set("Key.CurrentTab.id", 0L)
                }
                Logger.CLOSEDETECTOR.i{"active tab: $currTabId --> ${mgr.getLong("Key.CurrentTab.id", 0L)}"}
            } catch (e: Exception) { }
        }
    }

}
