package com.torbelix.android.utils

import com.avast.android.logging.Alf
import com.avast.android.logging.LogcatLogger

/**
 * Logger implemented as a wrapper over the Alf logger.
 */
class TAlf(tag: String, level: LogcatLogger.Level = LogcatLogger.Level.WARN) {
    // underlying logger
    val logger = Alf(tag)

    // the requested level is not applied; all output is suppressed
    private val minLevel = LogcatLogger.Level.NONE


    // default log for the given level, to be used by all
    fun log(level: LogcatLogger.Level, body: () -> LogBody?) {
        // Levels compare by their enum declaration order. The check runs before body() is called,
        // so a skipped level never builds its message.
        if(minLevel > level)        // log only if this context is allowed to emit
            return
        // A null body logs nothing.
        body()?.let { b ->          // if valid body provided, use it
            val t= b.throwable
            // A missing message is sent as an empty string; the throwable is passed on as is, and
            // may be null.
            val m= b.message ?: ""
            when(level) {           // log at the appropriate level
                LogcatLogger.Level.NONE -> { /* none */ }
                LogcatLogger.Level.VERBOSE -> logger.v(t, m)
                LogcatLogger.Level.DEBUG -> logger.d(t, m)
                LogcatLogger.Level.INFO -> logger.i(t, m)
                LogcatLogger.Level.WARN -> logger.w(t, m)
                LogcatLogger.Level.ERROR -> logger.e(t, m)
                LogcatLogger.Level.ASSERT -> logger.wtf(t, m) }
        } }


    // info, the level of a plain log call
    fun log(message: () -> String?) = i(message)

    // debug
    fun d(message: () -> String?) = log(LogcatLogger.Level.DEBUG) {
            // A null message is still logged, as an empty string.
            LogBody(message() ?: "") }
    fun dt(e: Throwable? = null, message: () -> String) = log(LogcatLogger.Level.DEBUG) {
            LogBody(e, message()) }
    fun dt(throwable: () -> Throwable) = log(LogcatLogger.Level.DEBUG) {
        LogBody(throwable()) }

    // error
    fun e(message: () -> String?) = log(LogcatLogger.Level.ERROR) {
            LogBody(message() ?: "") }
    fun et(e: Throwable? = null, message: () -> String) = log(LogcatLogger.Level.ERROR) {
            LogBody(e, message()) }
    fun et(throwable: () -> Throwable) = log(LogcatLogger.Level.ERROR) {
        LogBody(throwable()) }
    fun t(throwable: () -> Throwable) = et(throwable)
    fun ext(throwable: () -> Throwable) = et(throwable)

    // info
    fun i(message: () -> String?) = log(LogcatLogger.Level.INFO) {
            LogBody(message() ?: "") }
    fun it(e: Throwable? = null, message: () -> String) = log(LogcatLogger.Level.INFO) {
            LogBody(e, message()) }
    fun it(throwable: () -> Throwable) = log(LogcatLogger.Level.INFO) {
        LogBody(throwable()) }

    // verbose
    fun v(message: () -> String?) = log(LogcatLogger.Level.VERBOSE) {
            LogBody(message() ?: "") }
    fun vt(e: Throwable? = null, message: () -> String) = log(LogcatLogger.Level.VERBOSE) {
            LogBody(e, message()) }
    fun vt(throwable: () -> Throwable) = log(LogcatLogger.Level.VERBOSE) {
        LogBody(throwable()) }

    // warning
    fun w(message: () -> String?) = log(LogcatLogger.Level.WARN) {
            LogBody(message() ?: "") }
    fun wt(e: Throwable? = null, message: () -> String) = log(LogcatLogger.Level.WARN) {
            LogBody(e, message()) }
    fun wt(throwable: () -> Throwable) = log(LogcatLogger.Level.WARN) {
        LogBody(throwable()) }

    // what a terrible failure
    fun wtf(e: Throwable? = null, message: () -> String) = log(LogcatLogger.Level.ASSERT) {
            LogBody(e, message()) }

    // log the message together with the current stack trace
    fun trace(message: () -> String?) {
        // This check comes before message() and the stack capture, so a skipped trace costs
        // neither.
        if(minLevel > LogcatLogger.Level.VERBOSE)     // tracing is emitted at verbose level only
            return
        // The message is built once, outside the try, so the catch can reuse it. An exception
        // thrown by message() itself is not caught here.
        val m = message()
        try {
            var stackString = Thread.currentThread().stackTrace.joinToString(
                System.lineSeparator())
            // Frames are joined with the platform separator, but the message is joined with "\n".
            if (m != null) stackString = "$m\n$stackString"
            log(LogcatLogger.Level.VERBOSE) { LogBody(stackString) }
        } catch (e: Exception) {
            log(LogcatLogger.Level.ERROR) { LogBody(e, m) }
        }
    }
}
