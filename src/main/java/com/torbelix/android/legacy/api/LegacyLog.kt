package com.torbelix.android.legacy.api

import com.torbelix.android.utils.Logger

// Log calls of the legacy REST API, on the session channel. A message may be a text or a Throwable.

internal fun logT(message: () -> Any?) = Logger.SESSION.log { message()?.toString() }

internal fun logT(t: Throwable?, message: () -> String) = Logger.SESSION.et(t, message)
