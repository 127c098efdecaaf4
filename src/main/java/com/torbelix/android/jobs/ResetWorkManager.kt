/*
 * Runs a full wipe of the app's local data as a WorkManager job. enqueueWork schedules one unique
 * request and ResetWorker.doWork carries out the wipe in a fixed order: encrypted storage, metafs,
 * media vault, tprops and shared preferences, then DataStore on a separate coroutine. It then
 * resets the repositories and the VPN center, re-initialises AppVM on the main thread and reports
 * that the reset is done. getForegroundInfo supplies the notification for the worker while it runs
 * in the foreground.
 */
package com.torbelix.android.jobs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.hilt.work.HiltWorker
import androidx.preference.PreferenceManager
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.torbelix.android.data.DataManager
import com.torbelix.android.logic.R
import com.torbelix.android.metafs.data.MetaFsManager
import com.torbelix.android.repo.AppVM
import com.torbelix.android.utils.AppExecutor
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.utils.datastore.PreferencesDataStore
import com.torbelix.android.vault.MediaVaultManager
import com.torbelix.android.vpn.vpncenter.VpnCenterRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class ResetWorkManager {
    companion object {
        /**
         * Used both as the unique work name and as the request tag.
         */
        const val TAG = "reset"
    }

    @HiltWorker
    class ResetWorker @AssistedInject constructor(
            @Assisted val context: Context,
            @Assisted workerParams: WorkerParameters,
            private val notificationProvider: NotificationProvider,
            private val metaFsManager: MetaFsManager,
            private val mediaVaultManager: MediaVaultManager,
            private val vpnCenterRepository: VpnCenterRepository,
            @PreferencesDataStore private val dataStore: DataStore<Preferences>,
    ) : CoroutineWorker(context, workerParams) {

        override suspend fun doWork(): Result {
            Logger.WORK.i { "[${javaClass.simpleName}] doing work" }

            // wipe encrypted storage...
            Logger.RESET.d { "cleaning up encrypted storage..." }
            // Storage 0 and 1 are each deleted only when getTentaStorage returns non-null; ?.also
            // skips a null result.
            TentaUtils.getTentaStorage(0, context, null)?.also(TentaUtils::deleteRecursively)
            TentaUtils.getTentaStorage(1, context, null)?.also(TentaUtils::deleteRecursively)

            // wipe metafs
            Logger.RESET.d { "grinding metafs.. grinder?..." }
            metaFsManager.grinderHelper.grind()

            // wipe media vault...
            Logger.RESET.d { "cleaning up media vault..." }
            mediaVaultManager.cleanup(context)

            // reapply shared preferences
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)

            // wipe all tprops
            Logger.RESET.d { "wiping tprops preferences..." }
            DataManager.of(1, context).wipe()

            // wipe preferences
            Logger.RESET.d { "wiping shared preferences..." }
            // apply() clears the in-memory map at once and writes to disk in the background.
            sharedPrefs.edit().clear().apply()

            // Fire-and-forget in a new scope: doWork continues without waiting, so the DataStore
            // clear may still be running when success is returned.
            CoroutineScope(Dispatchers.IO).launch {
                // wipe all datastore
                dataStore.edit { prefs ->
                    prefs.clear()
                }
            }

            Logger.RESET.d { "resettings repos..." }
            AppVM.resetRepos()

            Logger.RESET.d { "reapplying preferences..." }
            // This flag must be written after the clear above; written before it, the clear would
            // remove it.
            sharedPrefs.edit().putBoolean("Tenta.Key.Resetting", true).apply()

            Logger.RESET.d { "resetting vpncenter..." }
            vpnCenterRepository.reset(context)

            Logger.RESET.d { "reiniting app vm..." }
            // Blocks this worker's thread until the main-thread block below counts down, so AppVM
            // is re-initialised before the reset is reported as done.
            val latch = CountDownLatch(1)
            AppExecutor.launchOnMainThread {
                val application = TentaUtils.getApplicationForContext(context)
                Logger.RESET.d {
                    "${if (application == null) "CAN'T " else ""}reinit AppVM"
                }
                if (application != null) AppVM.init(application)
                // Counted down even when no application was found, so the wait never lasts longer
                // than needed.
                latch.countDown()
            }
            try {
                // Waits at most 20 seconds; the false result on timeout is ignored and the reset
                // carries on either way.
                latch.await(20, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                // interrupted while waiting: carry on with the reset
            }

            Logger.RESET.d { "notifying LD of reset done..." }
            // Reached whether AppVM.init ran, was skipped or timed out.
            AppVM.setResetDone()
            return Result.success()
        }


        // ======================================================================
        // [Foreground Info]
        // ======================================================================
        private val attendantNotification = BrowserNotification.ATTENDANT

        override suspend fun getForegroundInfo(): ForegroundInfo {
            val notification = notificationProvider.createNotification(context,
                attendantNotification, R.string.notification_attendant_resetting_body).build()
            // The notification id comes from the class name's hash, so it is the same on every
            // call for this worker.
            return ForegroundInfo(this.javaClass.simpleName.hashCode(), notification)
        }

    }

    fun enqueueWork(context: Context) {
        Logger.WORK.i { "starting one time request of [${ResetWorker::class.java.simpleName}]" }
        val workManager = WorkManager.getInstance(context)
        // Asks for expedited execution and falls back to ordinary work when the expedited quota is
        // used up.
        val request = OneTimeWorkRequestBuilder<ResetWorker>()
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .addTag(TAG)
            .build()
        // KEEP ignores this request while a reset with the same name is still pending or running.
        workManager.enqueueUniqueWork(
            TAG, ExistingWorkPolicy.KEEP, request)
    }
}
