/*
 * Schedules a daily background job that deletes old statistics through the repository.
 * Constructing the singleton enqueues unique periodic work under the worker's TAG with the UPDATE
 * policy, so building it again, for example on each process start, updates the existing request
 * instead of adding a second one. WorkManager then creates the nested Hilt worker, with its
 * repository injected, and calls doWork once per period.
 */
package com.torbelix.android.privacystatistics

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.torbelix.android.utils.Logger
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * This [WorkManager] handles the periodic deletion of old statistics from DB.
 */
@Singleton
class DeleteOldStatisticsWorkManager @Inject constructor(
  @ApplicationContext appContext: Context,
) {

  @HiltWorker
  class DeleteOldStatisticsWorker
  @AssistedInject
  constructor(
    @Assisted val appContext: Context,
    @Assisted val workerParams: WorkerParameters,
    val repository: PrivacyStatisticsRepository
  ) : Worker(appContext, workerParams) {

    companion object {
      /**
       * Used as the unique work name, not as a WorkManager tag; renaming it would leave the job
       * enqueued under the old name running beside the new one.
       */
      const val TAG = "delete-old-statistics"
    }

    override fun doWork(): Result {

      Logger.WORK.i { "[${this::class.java.simpleName}] doing work" }

      repository.deleteOldStatistics()

      Logger.WORK.d { "[${this::class.java.simpleName}] result ${Result.success()}" }
      // Success is returned unconditionally, so WorkManager never schedules a retry; the next
      // attempt is simply the next daily period.
      return Result.success()
    }
  }

  init {
    Logger.WORK.i {
      "starting periodic request of [${DeleteOldStatisticsWorker::class.java.simpleName}], 1 times every ${TimeUnit.DAYS.name}"
    }
    // The one-day period is well above WorkManager's fifteen-minute minimum, and no constraints
    // are set, so the job can run whenever the system allows it.
    val deleteOldStatisticsPeriodicWorkRequest =
      PeriodicWorkRequestBuilder<DeleteOldStatisticsWorker>(1L, TimeUnit.DAYS).build()

    WorkManager.getInstance(appContext)
      .enqueueUniquePeriodicWork(
        DeleteOldStatisticsWorker.TAG,
        ExistingPeriodicWorkPolicy.UPDATE,
        deleteOldStatisticsPeriodicWorkRequest
      )
  }
}
