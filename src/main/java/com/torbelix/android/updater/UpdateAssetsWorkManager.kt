/*
 * Schedules UpdateAssetsWorker through WorkManager, either repeatedly or once. Each kind of
 * schedule has its own unique work name, so calls of one kind never cancel or alter work of the
 * other kind.
 */
package com.torbelix.android.updater

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.torbelix.android.utils.Logger
import java.util.concurrent.TimeUnit

class UpdateAssetsWorkManager {
  fun enqueuePeriodicWork(context: Context, repeatInterval: Long, repeatIntervalTimeUnit: TimeUnit) {
    fun getLogMessage() =
      "starting periodic request of [UpdateAssetsWorker], interval $repeatInterval times every $repeatIntervalTimeUnit"
    // enqueueWork uses a separate unique name.
    val workerName = "update-assets"
    // WorkManager raises intervals below its 15-minute minimum to that minimum, so asking for 5
    // minutes still runs every 15.
    val periodicWorkRequest = PeriodicWorkRequest.Builder(
      UpdateAssetsWorker::class.java,
      repeatInterval, repeatIntervalTimeUnit
    ).build()

    // UPDATE keeps an already enqueued periodic chain and applies the new interval to it rather
    // than cancelling and restarting it.
    WorkManager.getInstance(context.applicationContext)
      .enqueueUniquePeriodicWork(
        workerName,
        ExistingPeriodicWorkPolicy.UPDATE, periodicWorkRequest
      )
  }

  fun enqueueWork(context: Context) {
    Logger.WORK.i { "starting one time request of [UpdateAssetsWorker]" }

    val workerName = "update-assets-one-time"
    val workRequestBuilder = OneTimeWorkRequest.Builder(UpdateAssetsWorker::class.java)

    // REPLACE cancels any pending or running one-time update before enqueuing this one, so rapid
    // repeated calls leave only the newest request.
    WorkManager.getInstance(context.applicationContext)
      .enqueueUniqueWork(workerName, ExistingWorkPolicy.REPLACE, workRequestBuilder.build())
  }
}
