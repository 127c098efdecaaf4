package com.torbelix.android.logic.system

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Logging of the system receivers and watchers: log writes a debug line, report also hands the
 * message to crash reporting.
 */
object AppLogger {
    private const val TAG = "system"

    fun log(message: () -> Any?) {
        Log.d(TAG, message().toString())
    }

    fun report(message: () -> Any?) {
        val text = message().toString()
        Log.w(TAG, text)
        FirebaseCrashlytics.getInstance().log(text)
    }
}
