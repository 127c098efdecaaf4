// Stand-in for the vendor logging library's LogcatLogger (com.avast.android.logging), not served by
// Maven Central: a logger that writes to android.util.Log at or above its logging level.
package com.avast.android.logging

import android.util.Log

open class LogcatLogger(val loggingLevel: Int) {

    /** Levels in rising order; NONE is above all others, so a minimum of NONE lets nothing out. */
    enum class Level(val androidLevel: Int) {
        VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR),
        ASSERT(Log.ASSERT), NONE(Int.MAX_VALUE)
    }

    /** Whether tags are shortened to the logcat tag limit before printing. */
    var shorteningTags: Boolean = true

    open fun v(tag: String, message: String?) = print(Level.VERBOSE, tag, null, message)
    open fun d(tag: String, message: String?) = print(Level.DEBUG, tag, null, message)
    open fun i(tag: String, message: String?) = print(Level.INFO, tag, null, message)
    open fun w(tag: String, message: String?) = print(Level.WARN, tag, null, message)
    open fun e(tag: String, message: String?) = print(Level.ERROR, tag, null, message)
    open fun wtf(tag: String, message: String?) = print(Level.ASSERT, tag, null, message)

    open fun v(tag: String, throwable: Throwable?, message: String?) = print(Level.VERBOSE, tag, throwable, message)
    open fun d(tag: String, throwable: Throwable?, message: String?) = print(Level.DEBUG, tag, throwable, message)
    open fun i(tag: String, throwable: Throwable?, message: String?) = print(Level.INFO, tag, throwable, message)
    open fun w(tag: String, throwable: Throwable?, message: String?) = print(Level.WARN, tag, throwable, message)
    open fun e(tag: String, throwable: Throwable?, message: String?) = print(Level.ERROR, tag, throwable, message)
    open fun wtf(tag: String, throwable: Throwable?, message: String?) = print(Level.ASSERT, tag, throwable, message)

    private fun print(level: Level, tag: String, throwable: Throwable?, message: String?) {
        if (level.androidLevel < loggingLevel) return
        val text = listOfNotNull(message, throwable?.let { Log.getStackTraceString(it) }).joinToString("\n")
        val logTag = if (shorteningTags) LoggingUtils.shortenClassNameTag(tag, 23) else tag
        Log.println(level.androidLevel, logTag, text)
    }
}
