/*
 * Runs one VPN center sync as a Hilt-injected coroutine worker. It reads the api code from input
 * data, calls reload on the VpnSync from retrieveVpnSync, and maps the outcome to a WorkManager
 * result. After a successful run with api 4369, it marks the repository initialized.
 * getForegroundInfo supplies the minimum-priority notification used when the work runs in the
 * foreground, as an expedited request may.
 */
package com.torbelix.android.vpn.vpncenter

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.R
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Work to update from VPN center in one of two modes:
 * - instant: immediately pull everything
 * - periodic: update repeatedly, as long as connection is available.
 */
@HiltWorker
class VpnSyncWorker @AssistedInject constructor(
    @Assisted val appContext: Context,
    @Assisted val workerParams: WorkerParameters,
    private val vpnCenterRepository: VpnCenterRepository
) : CoroutineWorker(appContext, workerParams) {

    companion object {}

    override suspend fun doWork(): Result {
        val api = inputData.getInt("api", -1)
        // -1 is the default when no api key was supplied, so the work fails outright without a
        // retry.
        if (api == -1) {
            Logger.WORK.wtf { "no api arrived with work request!!!" }
            return Result.failure()
        }
        Logger.WORK.i { "[${javaClass.simpleName} : $api] doing work" }
        val vpnSync = retrieveVpnSync(appContext)
        val success = vpnSync.reload(api)
        if (success && api == 4369) { // initialize after a successful instant request.
            vpnCenterRepository.markInitialized(appContext)
        }
        val result = when {
            success -> Result.success()
            // A failed first attempt (runAttemptCount 0) is retried once, using the exponential
            // backoff set at enqueue time; a failure on attempt 1 or later is final.
            workerParams.runAttemptCount == 0 -> Result.retry()
            else -> Result.failure()
        }
        Logger.WORK.d { "[${javaClass.simpleName} : $api] result $result" }
        return result
    }

    /**
     * The notification times out after 20 seconds and shows an indeterminate progress bar, since
     * the indeterminate flag makes the 10 and 8 values irrelevant.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val builder =
            NotificationCompat.Builder(
                appContext, "ASB.NC.BROWSER_VPN"
            )
                .setSmallIcon(R.drawable.ic_logo_mini_placeholder)
                .setColor(
                    appContext.getColor(R.color.color_accent)
                )
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setLocalOnly(true)
                .setProgress(10, 8, true)
                .setAutoCancel(false)
                .setUsesChronometer(false)
                .setShowWhen(true)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setDefaults(0).setPriority(NotificationCompat.PRIORITY_MIN)
                .setTimeoutAfter(20000L)
        return ForegroundInfo(
            R.id.ID_NOTIFY_SYNC_VPN_CENTER_AUTHORITY, builder.build()
        )
    }
}
