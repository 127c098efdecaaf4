/*
 * Runs a background job through WorkManager, recording the job name in Crashlytics before
 * delegating to the subclass's performWork. A successful result from a tagged worker also stores
 * the current time in the default shared preferences under "<tag>.last_success". When run in the
 * foreground, getForegroundInfo builds the notification from the provider, using the notification
 * and text that subclasses may override.
 */
package com.torbelix.android.jobs

import android.app.Notification
import android.content.Context
import androidx.annotation.StringRes
import androidx.preference.PreferenceManager
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.utils.Logger
import org.apache.commons.lang3.StringUtils

/** Base worker that reports the running job to Crashlytics and records the time of its last success. */
abstract class SafeWorker(
    val context: Context,
    workerParams: WorkerParameters,
    private val notificationProvider: NotificationProvider
) : CoroutineWorker(context, workerParams) {

    /**
     * Defaults to ATTENDANT, and getForegroundInfo reads it each time it is called.
     */
    open val notification: BrowserNotification = BrowserNotification.ATTENDANT

    override suspend fun doWork(): Result {
        FirebaseCrashlytics.getInstance()
            .setCustomKey("last_bg_job", this.javaClass.simpleName)
        FirebaseCrashlytics.getInstance()
            .log("started bg job: ${this.javaClass.simpleName}")
        // The result of performWork is always returned unchanged, and the timestamp write is only
        // a side effect.
        return performWork().also {
            if (it is ListenableWorker.Result.Success && tags.isNotEmpty()) {
                try {
                    // the last tag that is not a class name
                    val tag = tags.toTypedArray().lastOrNull { tag -> !StringUtils.startsWith(tag, "com.") }
                    val setLastSuccess = System.currentTimeMillis()
                    Logger.WORK.d { "saving last success for $tag: $setLastSuccess | ${tags.toTypedArray().contentToString()}" }
                    PreferenceManager.getDefaultSharedPreferences(context)
                        .edit()
                        .putLong("$tag.last_success", setLastSuccess)
                        .apply()
                } catch (t: Exception) {
                    // ignored
                }
            }
        }
    }

    /**
     * A null result lets the provider build the notification without a string resource.
     */
    @StringRes
    open fun getNotificationText(): Int? = null

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val builtNotification: Notification =
            notificationProvider.createNotification(context, notification, getNotificationText()).build()
        // The id depends only on the class name, so every run of the same worker class reuses one
        // notification id.
        return ForegroundInfo(javaClass.simpleName.hashCode(), builtNotification)
    }

    abstract fun performWork(): Result
}
