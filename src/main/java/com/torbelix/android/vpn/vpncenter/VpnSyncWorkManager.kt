/*
 * Schedules VpnSyncWorker through WorkManager for one api code. A positive repeatInterval gives
 * periodic work repeating every that many hours; otherwise a single expedited run is queued.
 * Instances come only from the four companion factories. Each schedule is unique under the name
 * TAG-api, so repeated calls update or keep the existing work rather than adding copies. Every
 * request needs a connected network and passes the api code as input data.
 */
package com.torbelix.android.vpn.vpncenter

import android.content.Context
import androidx.lifecycle.asFlow
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.torbelix.android.utils.Logger
import java.util.concurrent.TimeUnit

class VpnSyncWorkManager private constructor (
    val api: Int, val repeatInterval: Long ) {

    companion object {
        // region - PUBLIC TOUCHPOINTS - //
        const val TAG = "sync-vpn-center"
        /**
         * The api value reaches the worker unchanged; instant() uses 4369, the code VpnSyncWorker
         * checks before marking the repository initialized.
         */
        fun certs() = VpnSyncWorkManager(256, 12) // every 12 hours
        fun dns() = VpnSyncWorkManager(1, 24) // every 24 hours
        fun instant() = VpnSyncWorkManager(4369, 0) // instant
        fun locations() = VpnSyncWorkManager(16, 6) // every 6 hours
        // endregion
    }

    private val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    fun enqueueWork(context: Context) {
        // Zero or less, as from instant(), selects the one-time branch; for example, locations()
        // with 6 gives work every 6 hours.
        if (repeatInterval > 0) {
            val repeatTimeUnit = TimeUnit.HOURS
            // For example, dns() yields the name sync-vpn-center-1.
            val uniqueWorkName = "$TAG-$api"
            Logger.WORK.i { "starting periodic request of [VpnSyncWorker : $uniqueWorkName], $repeatInterval times every ${repeatTimeUnit.name}" }
            val request = PeriodicWorkRequest.Builder(
                VpnSyncWorker::class.java,
                repeatInterval,
                repeatTimeUnit,
                1, // request can execute only during the last 1 hour of each 'repeatInterval' period.
                repeatTimeUnit
            )
                .setConstraints(constraints)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    10,
                    TimeUnit.MILLISECONDS
                ).addTag(TAG)
                .setInputData(workDataOf("api" to api))
                .build()
            // UPDATE applies new parameters to an already enqueued periodic request of the same
            // name instead of cancelling it.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                uniqueWorkName,
                ExistingPeriodicWorkPolicy.UPDATE,
                request
            )
        } else {
            val uniqueWorkName = "$TAG-$api"
            Logger.WORK.i { "starting one time request of [VpnSyncWorker : $uniqueWorkName]" }
            // When the expedited quota is exhausted, the request runs as ordinary work instead of
            // failing.
            val syncRequest = OneTimeWorkRequest.Builder(VpnSyncWorker::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setConstraints(constraints)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    10,
                    TimeUnit.MILLISECONDS
                )
                .addTag(TAG)
                .setInputData(workDataOf("api" to api))
                .build()
            val workManager = WorkManager.getInstance(context)
            // KEEP leaves a pending or running instant sync untouched, so a second call while one
            // is queued adds nothing.
            workManager.enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.KEEP, syncRequest)
            workManager.getWorkInfoByIdLiveData(syncRequest.id).asFlow()
        }
    }

    override fun toString(): String {
        return "VPN sync for $api"
    }
}
