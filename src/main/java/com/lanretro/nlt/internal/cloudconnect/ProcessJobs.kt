/*
 * Runs the web page's job list in order and appends each job's result object to result. It stops
 * as soon as the previous job's result is not a success. GETOCRKEY starts the OCR key activity and
 * suspends until ocrKeyResultListener resumes the coroutine; every other name goes to a matching
 * helper, or to handleExtraJob. Afterwards it clears processing, restores progress visibility from
 * oldVisibility and completes the callback with code 0 and the collected results.
 */
package com.lanretro.nlt.internal.cloudconnect

import android.content.Intent
import android.view.View
import com.lanretro.javascriptbridge.JavaScriptBridge
import com.lanretro.symlog.SymLog
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.suspendCoroutine

/**
 * Process jobs received.
 */
internal suspend fun CloudConnectActivity.JSJobProcessor.processJobs(
    jobs: JSONArray,
    result: JSONArray,
    oldVisibility: Int,
    callback: JavaScriptBridge.ApiCallback
) {
    var lastResult: JSONObject? = null
    for (i in 0..jobs.length() - 1) {
        val job = jobs.getJSONObject(i)
        val name = job.getString("Job")
        // A missing Data key and an explicit JSON null both give null data.
        val data = if(job.has("Data") && job.get("Data") != JSONObject.NULL )
            job.getJSONObject("Data")
        else
            null

        SymLog.i("nlt", "Process job: $name")
        // The check uses the previous job's result. On the first pass lastResult is null, so
        // isJobSuccess(null) decides whether any job runs.
        if (!isJobSuccess(lastResult)) {
            SymLog.w("nlt", "Failed on last job. Stop processing $name")
            break
        }

        lastResult = when (name) {
            "GETOCRKEY" -> {
                SymLog.d("nlt", "Enter scanOcrKey, name = $name, data = $data")
                activity.startActivityForResult(Intent(activity, OcrActivationKeyActivity::class.java), 88)
                suspendCoroutine {
                    activity.ocrKeyResultListener = OcrKeyResultListener(it, this, name)
                }
            }
            "ACTIVATION" -> activateLicense(name, data)
            "RENEWPOLL" -> renewPoll(name, data)
            "APPLYPRODUCTINSTANCE" -> applyProductInstance(name, data)
            "LICENSESYNC" -> syncLicense(name, data)
            else -> handleExtraJob(name, data)
        }

        // The result of a job after a failure is never added, so result can be shorter than jobs.
        result.put(lastResult)
    }
    SymLog.i("HandlerRegistration", "End of process-jobs")
    activity.processing = false
    activity.setProgressVisible(oldVisibility == View.VISIBLE)
    callback.onComplete(0, result)
}
