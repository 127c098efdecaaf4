package com.torbelix.android.foreground.cards

import com.torbelix.android.utils.Logger

/*
 * Logging helpers of the promo cards: lazily built messages (text or a throwable) go to the debug log.
 */
internal fun d(message: () -> Any?) = Logger.d { message()?.toString() ?: "" }

internal fun i(message: () -> Any?) = Logger.i { message()?.toString() ?: "" }

internal fun logDebug(message: () -> Any?) = d(message)

internal fun logInfo(message: () -> Any?) = i(message)

internal fun logWarn(message: () -> Any?) = Logger.w { message()?.toString() ?: "" }
