// Stand-in for the vendor logging library's Alf (com.avast.android.logging), not served by Maven
// Central: a tagged logger that hands each message to every registered logger; a logcat logger is
// registered from the start.
package com.avast.android.logging

import android.util.Log

class Alf(private val tag: String) {

    fun v(message: String?) = v(null, message)
    fun d(message: String?) = d(null, message)
    fun i(message: String?) = i(null, message)
    fun w(message: String?) = w(null, message)
    fun e(message: String?) = e(null, message)
    fun wtf(message: String?) = wtf(null, message)

    fun v(t: Throwable?, message: String?) = each { it.v(tag, t, message) }
    fun d(t: Throwable?, message: String?) = each { it.d(tag, t, message) }
    fun i(t: Throwable?, message: String?) = each { it.i(tag, t, message) }
    fun w(t: Throwable?, message: String?) = each { it.w(tag, t, message) }
    fun e(t: Throwable?, message: String?) = each { it.e(tag, t, message) }
    fun wtf(t: Throwable?, message: String?) = each { it.wtf(tag, t, message) }

    private fun each(block: (LogcatLogger) -> Unit) {
        synchronized(loggers) { loggers.toList() }.forEach(block)
    }

    companion object {
        private val loggers = mutableListOf(LogcatLogger(Log.VERBOSE))

        @JvmStatic
        fun removeAllLoggers() {
            synchronized(loggers) { loggers.clear() }
        }
    }
}
