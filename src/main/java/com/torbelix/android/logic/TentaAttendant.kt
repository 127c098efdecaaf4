package com.torbelix.android.logic

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.jobs.BrowserNotification.ATTENDANT
import com.torbelix.android.jobs.create
import com.torbelix.android.logic.system.CloseDetectorService
import com.torbelix.android.metafs.MetaFsService
import com.torbelix.android.metafs.data.XWalkDomStorageHelper
import com.torbelix.android.metafs.util.retrieveMetaFsManager
import com.torbelix.android.mimic.MimicManager
import com.torbelix.android.mimic.MimicVpnService
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.utils.retrieveZoneRepository
import com.torbelix.android.utils.DomainUtils
import com.torbelix.android.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.chromium.base.Callback
import org.chromium.url.GURL
import java.util.concurrent.CountDownLatch

/**
 * TODO should devise a better name for what this does through work manager.
 *
 * - Deletes tabs that are marked for deletion when leaving Tenta.
 * - Triggers all the stuff that must happen when powering off. This includes tearing down various
 *   managers, service, etc.
 * - Nukes the data on domains, from various data sources:
 *    - Cookies Manager
 *    - XWalk Profile data
 *    - Tenta History database.
 */
class TentaAttendant {
    companion object {
        const val KEY_DOMAIN = "TA.Domain"
        const val WITH_EXIT = "withExit"
        /**
         * Ordinals start at 0, so -1 can never be a real job and marks a request with no job key.
         */
        const val INVALID_JOB_ORDINAL = -1

        /**
         * Entry point for asking the work manager to execute the selected job.
         *
         * [job] some of the constants from [Job] enum.
         * [extras] pack of data that different jobs can use for parameters. See the keys above.
         */
        fun execute(context: Context, job: Job, vararg extras: Bundle) {
            // Only the first bundle is read and any others are ignored.
            val aux = if (extras.isNotEmpty()) extras[0] else null
            try {
                val extra = arrayOf(
                    "TA.Job" to job.ordinal, // put the job ordinal as integer.
                    WITH_EXIT to aux?.getBoolean(WITH_EXIT, true),
                    KEY_DOMAIN to aux?.getString(KEY_DOMAIN)
                )
                val request = OneTimeWorkRequestBuilder<TentaWorker>()
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .setInputData(workDataOf(*extra)).build()
                WorkManager.getInstance(context).enqueue(request)
            } catch (e: Exception) {
                // Enqueue failures are only logged to Crashlytics, and the caller is not told.
                FirebaseCrashlytics.getInstance().log("TNT-4091 Error starting tenta attendant with job: $job")
                FirebaseCrashlytics.getInstance().recordException(e);
                { e }
            }
        }
    }

    /**
     * Jobs are passed to the worker by ordinal, so reordering these entries changes what
     * already-enqueued requests run.
     */
    enum class Job {
        /** This will delete all the tabs that are marked for deletion and related data.  */
        DELETE_TABS,

        /**
         * This will tear down various managers, data and services.
         */
        POWER_OFF,

        /** This will nuke specified domain from various data sources, e.g. cookies. */
        NUKE_DOMAIN
    }

    class TentaWorker(val context: Context, params: WorkerParameters) :
        CoroutineWorker(context, params) {
        private val notificationManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        private var title: String? = null

        private fun deleteTabs(withExit: Boolean): Result {
            title = context.getString(R.string.notification_attendant_cleaning_up)
            // Will wait the data to become available by waiting on this latch
            val latch = CountDownLatch(1)
            // deleteTabs is not suspending, so this wait blocks the worker's thread with no
            // timeout until the repositories are ready.
            AppVM.onReposReady { latch.countDown() }
            try {
                latch.await()
            } catch (e: InterruptedException) {
                { "could not wait repos, $e" }
                return Result.failure()
            }
            // we should get first the active tab, if there was a tab active
            CloseDetectorService.resetActiveTabIfNeeded()
            val zoneRepo = retrieveZoneRepository()
            zoneRepo.deleteTabsOnExit(true)
            // Read after deleteTabsOnExit(true) so it covers the zones of the tabs just removed.
            val zoneIds = zoneRepo.getDeleteTabsOnExitZoneIds()
            // This scope is not tied to the worker, so success is returned before the clearing
            // finishes. Cancelling the work does not stop it.
            CoroutineScope(Dispatchers.Default).launch {
                // If XWalk fails to initialise, no zone data is cleared, but the job still
                // succeeds.
                if (XWalkExtensionsInit.xWalkInitAsync().await()) {
                    val metaFsMgr = retrieveMetaFsManager(context.applicationContext)
                    for (zoneId in zoneIds) {
                        // Delete cookies for zone
                        { "deleting browsing data for zone $zoneId" }
                        metaFsMgr.cookieHelper.nukeZone(zoneId.toLong())
                        // Delete History for zone
                        metaFsMgr.historyHelper.clearForZone(zoneId.toLong())
                        // Delete Local Storage Data
                        metaFsMgr.domStorageHelper?.clearForZone(zoneId.toLong(), withExit)

                        // This should be the place to do other data clears
                    }
                }
            }
            return Result.success()
        }

        private suspend fun nukeDomain(domain: String?): Result {
            if (domain == null) return Result.failure()
            if (!XWalkExtensionsInit.xWalkInitAsync().await()) return Result.failure()
            title = context.getString(R.string.notification_attendant_nuking_domain);
            { "domain=$domain" }
            // Shadows the worker's context, so the helpers below get the application context.
            val context = context.applicationContext
            val metaFsManager = retrieveMetaFsManager(context)
            // Nuke cookies
            metaFsManager.cookieHelper.nukeDomain(domain)
            // Nuke Local Storage Data
            val repository = retrieveZoneRepository()
            // Local storage for the domain is cleared in every zone, not just one.
            for (id in repository.getZoneIds()) {
                metaFsManager.domStorageHelper?.clearForUrlAndZone(GURL(domain), id)
            }
            // Nuke History
            val callback = NukeDomainCallback(domain)
            val status = metaFsManager.historyHelper.nukeUrlDomain(domain, callback as Callback<LongArray?>)
            // -201: the history nuke is still running
            if (status == -201) {
                { "nuke history running domain=$domain" }
            }
            // A status of -201 leaves the notification up, and NukeDomainCallback cancels it when
            // the history nuke completes.
            if (status != -201) {
                // Same id as the ForegroundInfo notification, so this removes the attendant
                // notification.
                notificationManager.cancel(ATTENDANT.channelId.hashCode())
            }
            return Result.success()
        }

        override suspend fun doWork(): Result {
            val ordinal = inputData.getInt("TA.Job", INVALID_JOB_ORDINAL)
            if (ordinal == INVALID_JOB_ORDINAL) {
                Logger.WORK.d { "[${this::class.java.simpleName}] result ${Result.failure()}. Invalid job ordinal!" }
                return Result.failure()
            }
            Logger.WORK.i { "[${this::class.java.simpleName} : ${Job.values()[ordinal]}] doing work" }
            val job = Job.values()[ordinal]
            val result: Result = when (job) {
                Job.DELETE_TABS -> deleteTabs(false)
                Job.NUKE_DOMAIN -> {
                    val d = inputData.getString(KEY_DOMAIN)
                    nukeDomain(d)
                }
                Job.POWER_OFF -> {
                    val withExit = inputData.getBoolean(WITH_EXIT, true)
                    title = context.getString(R.string.notification_attendant_powering_off)
                    // Tear down the browser manager first.
                    MimicManager.tearDownBrowserManager()

                    // stop / teardown the different managers and services
                    MimicManager.tearDownVaultManagers()
                    context.stopService(Intent(context, MetaFsService::class.java))
                    MimicVpnService.powerOff(context)
                    // Stop the CloseDetectorService.
                    context.stopService(Intent(context, CloseDetectorService::class.java))

                    notificationManager.cancelAll()
                    if (withExit) {
                        val metaFsMgr = retrieveMetaFsManager(context.applicationContext)
                        // Set before deleteTabs so the zone clearing it starts can run the
                        // power-off runnable when done.
                        metaFsMgr.domStorageHelper?.setOnDeletionDoneRunnable(XWalkDomStorageHelper.ExitRunnableType.POWER_OFF)
                    }
                    deleteTabs(withExit)
                    // Runs after deleteTabs returns, while its clearing coroutine may still be
                    // running.
                    WorkManager.getInstance(AppVM.app).cancelAllWork()
                    // Cancel all other enqueued work (e.g. NukeDomain jobs).
                    Result.success()
                }
            }
            Logger.WORK.d { "[${this::class.java.simpleName}] result $result" }
            return result
        }

        /**
         * Title may still be null if this is called before doWork picks a job. Expedited work
         * shows this notification when it runs as a foreground service.
         */
        override suspend fun getForegroundInfo(): ForegroundInfo {
            val attendantNotification = ATTENDANT
            val builder = attendantNotification.create(context)
                .setContentTitle(title)
                .setSubText(context.getString(R.string.notification_channel_attendant_title))
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setAutoCancel(false)
                .setDefaults(0)
                .setSmallIcon(R.drawable.ic_notification_placeholder)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setColor(context.getColor(com.torbelix.android.utils.R.color.color_accent))
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setTimeoutAfter(20000L)
                .setLocalOnly(true)
                .setProgress(10, 8, true)
            val info = ForegroundInfo(
                attendantNotification.channelId.hashCode(),
                builder.build()
            )
            return info
        }

        private inner class NukeDomainCallback(private val domain: String) : Callback<LongArray> {
            override fun onResult(tabIDs: LongArray) {
                { "History nuke result=${tabIDs[0]}, nr_of_tabs=${tabIDs.size - 1}" }
                // If no main domain is found, no tabs are nuked, but the notification is still
                // cancelled.
                DomainUtils.getMainDomain(domain)?.let {
                    val affectedTabs =
                        if (tabIDs.size <= 1) LongArray(0) else tabIDs.copyOfRange(1, tabIDs.size)
                    val nukes = retrieveZoneRepository().nukeTabs(affectedTabs, it);
                    { "nuked $nukes tabs and history entries for: $it, ${affectedTabs.contentToString()}" }
                }
                notificationManager.cancel(ATTENDANT.channelId.hashCode())
            }
        }
    }
}
