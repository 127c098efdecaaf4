/*
 * Routes log calls to per-domain loggers: each domain property builds a TAlf from a tag and, for
 * most domains, a LogcatLogger level, while the static functions forward to a private "atb"
 * domain. Every property has a custom getter, so each access constructs a new TAlf and nothing is
 * cached. Message and throwable lambdas are passed on without being invoked here, which leaves
 * their evaluation to TAlf. setup clears Alf's loggers, so it has to run before any logger is
 * added.
 */
package com.torbelix.android.utils

import com.avast.android.logging.Alf
import com.avast.android.logging.LogcatLogger
import kotlin.jvm.JvmStatic

/**
 * Logger wrapper which acts as [Alf] proxy and enables multichannel logging
 * and different [LogcatLogger.Level] per logging domain
 */
object Logger {
    const val isDebug = false

    /**
     * Private fallback domain behind the static v/d/i/w/e, *t, wtf and trace functions, fixed at
     * VERBOSE and rebuilt on every access like the public domains.
     */
    private val DEBUG get() = TAlf("atb", LogcatLogger.Level.VERBOSE)

    // DEBUG FALLBACKS
    @JvmStatic
    fun v() { DEBUG.v { null } }
    @JvmStatic
    fun d() { DEBUG.d { null } }
    @JvmStatic
    fun i() { DEBUG.i { null } }
    @JvmStatic
    fun w() { DEBUG.w { null } }
    @JvmStatic
    fun e() { DEBUG.e { null } }
    @JvmStatic
    fun vt(throwable: () -> Throwable) { DEBUG.vt(throwable) }
    @JvmStatic
    fun dt(throwable: () -> Throwable) { DEBUG.dt(throwable) }
    @JvmStatic
    fun it(throwable: () -> Throwable) { DEBUG.it(throwable) }
    @JvmStatic
    fun wt(throwable: () -> Throwable) { DEBUG.wt(throwable) }
    @JvmStatic
    fun et(throwable: () -> Throwable) { DEBUG.et(throwable) }
    @JvmStatic
    fun v(message: () -> String) { DEBUG.v(message) }
    @JvmStatic
    fun d(message: () -> String) { DEBUG.d(message) }
    @JvmStatic
    fun i(message: () -> String) { DEBUG.i(message) }
    @JvmStatic
    fun w(message: () -> String) { DEBUG.w(message) }
    @JvmStatic
    fun e(message: () -> String) { DEBUG.e(message) }
    /**
     * The nullable t lets callers attach an optional throwable to the message, while wtf below
     * requires a non-null one.
     */
    @JvmStatic
    fun vt(t: Throwable?, message: () -> String) { DEBUG.vt(t, message) }
    @JvmStatic
    fun dt(t: Throwable?, message: () -> String) { DEBUG.dt(t, message) }
    @JvmStatic
    fun it(t: Throwable?, message: () -> String) { DEBUG.it(t, message) }
    @JvmStatic
    fun wt(t: Throwable?, message: () -> String) { DEBUG.wt(t, message) }
    @JvmStatic
    fun et(t: Throwable?, message: () -> String) { DEBUG.et(t, message) }
    @JvmStatic
    fun wtf(e: Throwable, message: () -> String) { DEBUG.wtf(e, message) }

    /** TYPES */
    val AT get() = TAlf("antitrack-antifp", LogcatLogger.Level.VERBOSE)
    val BILLING get() = TAlf("billing", LogcatLogger.Level.VERBOSE)
    val OFFER get() = TAlf("offer", LogcatLogger.Level.VERBOSE)
    val CLOSEDETECTOR get() = TAlf("cds", LogcatLogger.Level.INFO)
    val BROWSER get() = TAlf("blife", LogcatLogger.Level.VERBOSE)
    /**
     * Domains built without a level, such as this one, use whatever default TAlf declares.
     */
    val BSYNC get() = TAlf("bsync")
    val PSTAT get() = TAlf("pstat")
    val DB get() = TAlf("db", LogcatLogger.Level.VERBOSE)
    val BRANDED get() = TAlf("branded", LogcatLogger.Level.INFO)
    val MIVAN get() = TAlf("mivan", LogcatLogger.Level.VERBOSE)
    val ANALYTICS get() = TAlf("analytics", LogcatLogger.Level.VERBOSE)
    val ASSET get() = TAlf("asset")
    val IOTTO get() = TAlf("iotto")
    val APPWIDGET get() = TAlf("widget")
    val BVPN get() = TAlf("bvpn", LogcatLogger.Level.VERBOSE)
    val DWVPN get() = TAlf("mmvpn", LogcatLogger.Level.VERBOSE)
    val VPNCENTER get() = TAlf("vpncenter", LogcatLogger.Level.VERBOSE)
    val MIMIC get() = TAlf("mimic", LogcatLogger.Level.VERBOSE)
    val METAFS get() = TAlf("mfs", LogcatLogger.Level.INFO)
    /**
     * GLIDE and RESET are given NONE. CLOSEDETECTOR, BRANDED, METAFS and NAV use INFO, and
     * MESSAGING and WORK use DEBUG.
     */
    val GLIDE get() = TAlf("glide", LogcatLogger.Level.NONE)
    val READER get() = TAlf("reader")
    val DNS get() = TAlf("dns", LogcatLogger.Level.VERBOSE)
    val ENCRYPT get() = TAlf("encrypt", LogcatLogger.Level.VERBOSE)
    val PINCODE get() = TAlf("encrypt-pin", LogcatLogger.Level.VERBOSE)
    val LIFECYCLE get() = TAlf("lifecycle", LogcatLogger.Level.VERBOSE)
    val CORE_LIFE get() = TAlf("core-lifecycle", LogcatLogger.Level.VERBOSE)
    val FCM get() = TAlf("fcm", LogcatLogger.Level.VERBOSE)
    val LIC get() = TAlf("license", LogcatLogger.Level.VERBOSE)
    val NAVIGATION get() = TAlf("navigation", LogcatLogger.Level.VERBOSE)
    val XWALK get() = TAlf("xwalk", LogcatLogger.Level.VERBOSE)
    val ACCOUNT get() = TAlf("account", LogcatLogger.Level.VERBOSE)
    val SESSION get() = TAlf("session", LogcatLogger.Level.VERBOSE)
    val RESET get() = TAlf("reset", LogcatLogger.Level.NONE)
    val REWARD get() = TAlf("reward", LogcatLogger.Level.VERBOSE)
    val RX get() = TAlf("rx")
    val MESSAGING get() = TAlf("msg", LogcatLogger.Level.DEBUG)
    val WORK get() = TAlf("work", LogcatLogger.Level.DEBUG)
    val SETTINGS get() = TAlf("settings", LogcatLogger.Level.VERBOSE)
    val NKIS get() = TAlf("nkis", LogcatLogger.Level.VERBOSE)
    val NAV get() = TAlf("nav", LogcatLogger.Level.INFO)

    /**
     * This only calls Alf.removeAllLoggers and adds no logger, so loggers must be registered after
     * this call or they are dropped.
     */
    @JvmStatic
    fun setup() {
        Alf.removeAllLoggers()
    }

    /**
     * TEST is a plain accessor pair over the private testMode field, which starts false.
     */
    @Suppress("DEPRECATION")
    @Deprecated("Not acceptable approach for clean testing")
    var TEST: Boolean
        get() = testMode
        set(value) {
            testMode = value
        }
    private var testMode = false

    /**
     * trace always goes to the fallback "atb" domain rather than to a named one.
     */
    @JvmStatic
    fun trace(message: () -> String) {
        DEBUG.trace(message)
    }
}
