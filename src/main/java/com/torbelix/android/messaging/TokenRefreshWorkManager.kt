package com.torbelix.android.messaging

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.torbelix.android.utils.Logger
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Schedules TokenRefreshWorker as a single unique periodic job keyed by TokenRefreshWorker.TAG. A
 * repeated call uses ExistingPeriodicWorkPolicy.UPDATE, so the existing schedule is kept and only
 * its spec and input data are replaced. This lets a new access token reach later runs without
 * adding a second worker.
 */
class TokenRefreshWorkManager @Inject constructor(
    @ApplicationContext val appContext: Context
) {
    /**
     * Enqueue a worker in the background to regularly ask for message tokens.
     * Note: use the same [TokenRefreshWorker.TAG] to prevent having several workers running.
     */
    fun enqueuePeriodicWork(
        accessToken: String?,
        repeatInterval: Long = 1L,
        repeatIntervalTimeUnit: TimeUnit = TimeUnit.DAYS
    ) {
        // The default is one run per day, and WorkManager raises any interval below its 15-minute
        // minimum to that minimum. A null access token is passed to the worker as is, and the
        // verification key travels in the input data because the worker reads everything from
        // there.
        Logger.WORK.i { "starting periodic request of [TokenRefreshWorker], $repeatInterval times every ${repeatIntervalTimeUnit.name}" }
        // create a request builder for the worker
        val builder = PeriodicWorkRequest.Builder(
            TokenRefreshWorker::class.java,
            repeatInterval, repeatIntervalTimeUnit
        )
        // fill data for the request
        val data = Data.Builder()
            .putString(TokenRefreshWorker.DATA_TOKEN, accessToken)
            .putString(
                TokenRefreshWorker.DATA_CERT,
                "-----BEGIN PUBLIC KEY-----\nMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsIQui+j9akCoEY6hp2x6\ne3yMs5hcWMsVr8IbiEyj9DOIGxxTiVUKzxoWokEd9V1i1HxL8uw0hT+AO9YmORXW\nEo9y/JwOZ+5ppzChkO1uNWbthldK+DbarJLzR9htGFI306Jf/SCGpdQDygi5VGv+\nDey/OJmgc/DaWOjKOLOakGC6N5tw64SL13JFDNDXJlPBCSRhGmcqnsIptiBPwnQC\nTLGwd+eA1YOvhIsagMRTxayvnT6AT3EAvfWu2xInynvMpVL8tsFDhfesn1DVnaQe\nxc7+Fowd7geqU0T1zTXXKEhVH6KF/6TCf142WtvXzhMrCrq+hPvJckKW6eRqwyV6\nxQIDAQAB\n-----END PUBLIC KEY-----"
            )
            .build()
        // build the actual request
        val request = builder
            .setInputData(data)
            .build()
        // enqueue this process unique, this may override the previous worker if any, though
        // on our side, everything is read from the input data
        WorkManager.getInstance(appContext)
            .enqueueUniquePeriodicWork(
                TokenRefreshWorker.TAG,
                ExistingPeriodicWorkPolicy.UPDATE,
                request
            )
    }
}
