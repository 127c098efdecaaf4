package com.torbelix.android.fragments.main

import com.torbelix.android.utils.Logger

/** Debug line of the main fragments. */
internal fun dbg(message: () -> String) = Logger.d(message)

/** Verbose line on the navigation log. */
internal fun logV(message: () -> String) = Logger.NAV.v(message)

/** Warning with its cause on the navigation log. */
internal fun logW(t: Throwable?, message: () -> String) = Logger.NAV.wt(t, message)
