package com.torbelix.android.components

import com.torbelix.android.utils.Logger

/*
 * Logging helpers of the doodle: lazily built messages (text or a throwable) go to the debug log.
 */
internal fun logI(message: () -> Any?) = Logger.i { message()?.toString() ?: "" }

internal fun logE(message: () -> Any?) = Logger.e { message()?.toString() ?: "" }
