/*
 * Schedules and runs a periodic background job that re-syncs product data files through
 * ProductCoreModel. start registers one uniquely named periodic request that needs a network
 * connection, first runs three days after scheduling and then recurs about every three days;
 * cancel removes it by the same name.
 */
package com.lanretro.nlt.internal.productinstance

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.lanretro.symlog.SymLog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Background worker to check whether the data file is updated or not periodically.
 */
class CheckDataFileUpdatedWorker(context: Context, params: WorkerParameters) :
        CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // syncDataFiles runs on the main dispatcher, and success is returned once it completes, so
        // a completed run is never retried.
        withContext(Dispatchers.Main) {
            SymLog.d("nlt", "Start to regular check for updated data file.")
            ProductCoreModel(applicationContext).syncDataFiles()
        }
        return Result.success()
    }

    companion object {
        /**
         * Start a back ground worker to check periodically.
         */
        fun start(context: Context) {

            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

            val request = PeriodicWorkRequestBuilder<CheckDataFileUpdatedWorker>(
                    3, TimeUnit.DAYS)
                    .setConstraints(constraints)
                    .setInitialDelay(3, TimeUnit.DAYS)
                    .build()

            // REPLACE cancels any existing schedule under this name, so each start call restarts
            // the three-day initial delay.
            WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork(
                            "CheckDataFileUpdatedWorker",
                            ExistingPeriodicWorkPolicy.REPLACE,
                            request)
        }

        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork("CheckDataFileUpdatedWorker")
        }
    }
}
