/*
 * Runs as a WorkManager coroutine job that starts a Remote Config fetch for one named Firebase
 * app. The app name comes from the work input data. If no initialized Firebase app has that name,
 * the job logs the problem, cancels its unique work and returns failure. Otherwise it suspends
 * until the fetch task completes and is resumed with success through FetchCompleteListener.
 */
package com.pritario.analytics.firebaseremoteconfig

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.lanretro.symlog.SymLog
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoteConfigFetchWorker(context: Context, private val workerParams: WorkerParameters) : CoroutineWorker(context, workerParams), OnCompleteListener<Boolean> {
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.Main) {
            // A missing name throws from doWork instead of returning a failure result.
            val firebaseAppName = workerParams.inputData.getString(FIREBASE_APP_NAME)
                ?: throw IllegalArgumentException("Firebase App name is not specified!")

            if (!(FirebaseApp.getApps(applicationContext).any { it.name.equals(firebaseAppName) })) {
                SymLog.e(TAG, "Firebase app $firebaseAppName was not initialized")
                WorkManager.getInstance(applicationContext).cancelUniqueWork(UNIQUE_WORK_NAME + FIREBASE_APP_NAME)
                Result.failure()
            } else {
                // suspendCoroutine returns only when FetchCompleteListener resumes it, so the
                // worker stays running until the fetch task finishes, whether it succeeded or not.
                suspendCoroutine<Result> { continuation ->
                    FirebaseRemoteConfigFetcher.getInstance(firebaseAppName).fetch()
                        .addOnCompleteListener(FetchCompleteListener(continuation))
                }
            }
        }
    }

    override fun onComplete(task: Task<Boolean>) {
        // Do nothing
    }

    /**
     * FIREBASE_APP_NAME is the input data key that doWork reads, and UNIQUE_WORK_NAME is a prefix
     * for the unique work name.
     */
    companion object {
        const val TAG = "RemoteConfigFetchWorker"
        const val UNIQUE_WORK_NAME = "Firebase_Remote_Config_Fetch_Worker_"
        const val FIREBASE_APP_NAME = "firebaseAppName"
    }
}
