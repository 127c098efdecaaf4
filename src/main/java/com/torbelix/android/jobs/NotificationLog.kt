package com.torbelix.android.jobs

import com.torbelix.android.utils.Logger

/**
 * Debug and error lines of the notification setup, through the app's logger.
 */
internal inline fun debug(crossinline message: () -> Any?) {
    Logger.d { message().toString() }
}

internal inline fun logError(crossinline error: () -> Throwable) {
    val e = error()
    Logger.et(e) { e.message ?: e.toString() }
}
