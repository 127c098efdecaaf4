package com.torbelix.android.mimic

import com.torbelix.android.utils.Logger

/**
 * Logging helper of the mimic package: lazily built messages (text or a throwable) go to the
 * mimic log domain.
 */
object U {
    fun l(message: () -> Any?) = Logger.MIMIC.d { message()?.toString() }
}

internal fun d(message: () -> Any?) = U.l(message)

internal fun (() -> Any?).log() = U.l(this)
