/*
 * Runs a one-time background job that clears the cookies and history of one zone, and shows a
 * progress dialog only if the job lasts longer than 300 milliseconds. enqueueWork puts the zone id
 * into the request's input data and starts a delayed coroutine that shows the dialog. Before
 * enqueueing, it attaches an observer to the work's LiveData. When the work reaches a finished
 * state, that observer cancels the pending show and dismisses the dialog if it is visible. The
 * worker reads the zone id, fails on the default id, and clears data only when the xwalk
 * initialisation resolves true.
 */
package com.torbelix.android.activities.modal

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.hilt.work.HiltWorker
import androidx.lifecycle.Observer
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.torbelix.android.logic.XWalkExtensionsInit
import com.torbelix.android.metafs.data.MetaFsManager
import com.torbelix.android.ui.R
import com.torbelix.android.utils.Logger
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClearZoneCookiesWorkManager {

    fun enqueueWork(
        context: Context,
        fm: FragmentManager?,
        zoneId: Long,
    ) {
        Logger.WORK.i { "starting one time request of [${ClearZoneCookiesWorker::class.java.simpleName}]" }

        val progressDialog =
            ProgressDialogFragment.newInstance(R.string.progress_clear_zone_cookies)
        // This runs on Dispatchers.Default; cancelling the job during the delay means the dialog
        // never appears.
        val showDialogJob =
            CoroutineScope(Dispatchers.Default).launch {
                delay(300) //Show dialog only if work takes over 300 milliseconds
                Logger.SETTINGS.i { "Showing progress dialog." }
                progressDialog.show(fm)
            }

        val data = workDataOf(ClearZoneCookiesWorker.ZONE_ID to zoneId)
        val workRequest =
            OneTimeWorkRequestBuilder<ClearZoneCookiesWorker>()
                .setInputData(data)
                .build()
        val observer =
            Observer<WorkInfo> { workInfo ->
                if ((workInfo != null) && workInfo.state.isFinished) {
                    cancelAndDismissDialog(showDialogJob, progressDialog)
                }
            }
        // The observer is attached before enqueue so that no state change can be missed.
        WorkManager.getInstance(context).getWorkInfoByIdLiveData(workRequest.id).apply {
            removeObserver(observer)
            observeForever(observer)
        }
        WorkManager.getInstance(context).enqueue(workRequest)
    }

    @HiltWorker
    class ClearZoneCookiesWorker
        @AssistedInject
        constructor(
            @Assisted val appContext: Context,
            @Assisted val workerParams: WorkerParameters,
            val metaFsManager: MetaFsManager,
        ) : CoroutineWorker(appContext, workerParams) {

            companion object {
                /**
                 * This is the input-data key shared by enqueueWork and doWork.
                 */
                const val ZONE_ID = "Zone id"
                const val INVALID_ZONE_ID = -1L
            }

            // If the key is missing, getLong returns INVALID_ZONE_ID, so a missing id and an
            // explicit -1 both give failure.
            override suspend fun doWork(): Result =
                withContext(Dispatchers.IO) {
                    Logger.WORK.i { "[${this::class.java.simpleName}] doing work" }

                    // 1. Parse the zone id.
                    val zoneId = inputData.getLong(ZONE_ID, INVALID_ZONE_ID)
                    if (zoneId == INVALID_ZONE_ID) {
                        val result = Result.failure()
                        Logger.WORK.d {
                            "[${this::class.java.simpleName}] result $result. Invalid zone!"
                        }
                        return@withContext result
                    }

                    // 2. Init xwalk.
                    val xwalkPromise = XWalkExtensionsInit.xWalkInitAsync()
                    // If initialisation resolves false, nothing is cleared, but the result is
                    // still success.
                    if (xwalkPromise.await()) {
                        // 3. Clear cookies and history from zone.
                        metaFsManager.cookieHelper.nukeZone(zoneId)
                        metaFsManager.historyHelper.clearForZone(zoneId)
                    }

                    val result = Result.success()
                    Logger.WORK.d { "[${this::class.java.simpleName}] result $result" }
                    return@withContext result
                }
        }

    companion object {
        /**
         * Called by the observer once the work finishes, whether or not the dialog was ever shown.
         */
        internal fun cancelAndDismissDialog(showDialogJob: Job, progressDialog: ProgressDialogFragment) {
            showDialogJob.cancel()
            try {
                Logger.SETTINGS.i { "Dismissing progress dialog." }
                // The isVisible check skips dismissal when the show was cancelled before it ran;
                // any exception from dismiss is logged, not rethrown.
                if (progressDialog.isVisible) progressDialog.dismiss()
            } catch (e: Exception) {
                Logger.SETTINGS.i {
                    "Failed to dismiss dialog. Dialog showing?: ${progressDialog.isVisible} "
                }
            }
        }
    }
}
