package com.torbelix.android.logic.system

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.utils.Logger

/**
 * The system watchers' log: [log] writes a debug line (a message or a caught exception), [report] a
 * warning that also goes to the crash log.
 */
internal object AppLogger {

    fun log(message: () -> Any?) = Logger.d { message().toString() }

    fun report(message: () -> String) {
        val text = message()
        Logger.w { text }
        FirebaseCrashlytics.getInstance().log(text)
    }
}
