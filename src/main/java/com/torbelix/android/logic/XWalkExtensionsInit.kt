/*
 * Runs a one-time background startup for the browser extensions and lets other code wait for it in
 * two ways. init launches a job that sets up the history and cookie helpers, records the app
 * version in preferences, then sets the initialized flag and posts queued callbacks to the main
 * thread. listen posts a callback at once or queues it until then, while xWalkInitAsync suspends
 * on the job handed over through a CompletableDeferred. The object's lock guards the flag and
 * callback list shared by these paths.
 */
package com.torbelix.android.logic

import android.content.Context
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.metafs.util.retrieveMetaFsManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

object XWalkExtensionsInit {

    @Synchronized
    fun init(context: Context) {
        // init returns before this work finishes, so callers that need completion go through
        // listen or xWalkInitAsync.
        val job = CoroutineScope(Dispatchers.Default).launch {
            LOGR { "xwalk extensions init started" }

            val appContext = context.applicationContext
            retrieveMetaFsManager(appContext).let { manager ->
                manager.historyHelper.init(context)
                manager.cookieHelper.init(context)
            }

            // check to see if we upgraded the app
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            val prefsVersion = sharedPrefs.getInt("tenta.saved_app_version", 0)

            val appVersion = 5090
            // Only a stored version below the current one counts as an upgrade, including the
            // default 0 on first run; stored 0 against 5090 writes 5090, so later launches take
            // the else branch.
            if (appVersion > prefsVersion) {
                LOGD { "app upgrade $prefsVersion --> $appVersion" }

                try {
                    // remember the version
                    sharedPrefs.edit().putInt("tenta.saved_app_version", appVersion).apply()
                } catch (e: Exception) {
                    LOGE { e }
                }
            } else {
                LOGD { "app version $appVersion, NOT grinding cache!" }
            }

            // Holding the same lock as listen means a callback is either queued before this drain
            // or sees the flag set and is posted directly, so none is dropped.
            synchronized(this@XWalkExtensionsInit) {
                initialized = true
                if (initialized) {
                    LOGD { "xwalk extensions initialized" }

                    pendingCallbacks.forEach {
                        CoroutineScope(Dispatchers.Main).launch { it.run() }
                    }
                    pendingCallbacks.clear()
                }
            }
        }
        // A second init call cannot replace the job, because complete on an already completed
        // deferred returns false.
        initDeferred.complete(job)
    }

    @Synchronized
    fun listen(callback: Runnable) {
        LOGR { "xwalk extensions ${if (isInitialized) "already" else "not yet"} initialized" }
        if (initialized) {
            CoroutineScope(Dispatchers.Main).launch { callback.run() }
        } else {
            pendingCallbacks.add(callback)
        }
    }

    val isInitialized get() = initialized

    // an awaitable XWalk init status (synch buddy)
    suspend fun xWalkInitAsync(): Deferred<Boolean> {
        return CoroutineScope(Dispatchers.Default).async {
            LOGI { "awaiting xwalk extensions" }
            try {
                // The timeout covers both waiting for init to be called and waiting for its job to
                // finish.
                withTimeout(60 * 1000) { // 60sec for XWalk init
                    val job = initDeferred.await() // if extensions init not yet called
                    job.join() // make sure extensions are done
                }
            } catch (e: TimeoutCancellationException) {
                FirebaseCrashlytics.getInstance().apply {
                    log("XWalk extensions NOT initialised, timed out: $e ")
                }
                LOGE { "awaited xwalk extensions, fail: $e" }
            }
            // After a timeout the flag is returned as it stands, so the result is false unless the
            // job finished meanwhile.
            LOGI { "awaited xwalk extensions, success: $isInitialized" }
            isInitialized
        }
    }

    private var initialized = false
    private val pendingCallbacks = arrayListOf<Runnable>()
    private val initDeferred = CompletableDeferred<Job>()
}
