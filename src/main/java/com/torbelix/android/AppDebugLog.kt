package com.torbelix.android

import com.torbelix.android.utils.Logger

/**
 * A debug line of the app's start; the message is built only when debug logging is on.
 */
internal fun dbg(message: () -> String) = Logger.d(message)
