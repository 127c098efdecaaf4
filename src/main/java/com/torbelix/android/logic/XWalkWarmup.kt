/*
 * Starts XWalk initialization at most once at a time and delivers its completion to queued
 * callbacks. listen runs a callback at once after warm-up, or queues it and starts the async
 * initializer only if none is in flight. Completion sets the flag and drains the queue. Failure or
 * cancellation only clears the in-flight flag, so queued callbacks wait for a later listen to
 * restart initialization. Shared state is guarded by one lock.
 */
package com.torbelix.android.logic

import android.content.Context
import android.util.Log
import com.torbelix.xwalk.refactor.XWalkPreferences
import org.xwalk.core.XWalkInitializer

object XWalkWarmup : XWalkInitializer.XWalkInitListener {
    fun interface WarmupCallback {
        fun onWarmedUp()
    }

    private val lock = Any()
    private val callbacks = ArrayList<WarmupCallback>()
    private var warmedUp = false
    private var initializing = false
    fun isWarmedUp(): Boolean = warmedUp

    /**
     * When already warmed up, the callback runs synchronously on the caller's thread while the
     * lock is held.
     */
    fun listen(source: String, context: Context, callback: WarmupCallback) {
        synchronized(lock) {
            if (warmedUp) {
                logd { "listen (warmed up) from $source" }
                callback.onWarmedUp()
            } else {
                callbacks.add(callback)
                if (!initializing) {
                    logd { "listen (starting warm up) from $source" }
                    val initializer = XWalkInitializer(this, context)
                    initializer.initAsync()
                    initializing = true
                } else {
                    logd { "listen (already warming up) from $source" }
                }
            }
        }
    }

    override fun onXWalkInitStarted() {
        logd { "warmed up: $warmedUp" }
    }

    override fun onXWalkInitCancelled() {
        synchronized(lock) {
            initializing = false
            logd { "warmed up: $warmedUp" }
        }
    }

    override fun onXWalkInitFailed() {
        synchronized(lock) {
            initializing = false
            logd { "warmed up: $warmedUp" }
        }
    }

    override fun onXWalkInitCompleted() {
        synchronized(lock) {
            logd { "warmed up: $warmedUp" }
            XWalkPreferences.setValue("animatable-xwalk-view", false)
            warmedUp = true
            logd { "warmed up: $warmedUp" }
            while (callbacks.isNotEmpty()) {
                try {
                    // Removing the callback before invoking it means a throwing callback is
                    // dropped rather than retried forever by the loop.
                    val nextCallback = callbacks.removeAt(0)
                    nextCallback.onWarmedUp()
                } catch (e: Exception) {
                    loge { e }
                }
            }
            initializing = false
        }
    }
}

private inline fun logd(message: () -> String) {
    Log.d("XWalkWarmup", message())
}

private inline fun loge(error: () -> Throwable) {
    Log.e("XWalkWarmup", error().toString(), error())
}
