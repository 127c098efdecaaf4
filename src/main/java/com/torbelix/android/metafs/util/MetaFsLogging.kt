package com.torbelix.android.metafs.util

import com.torbelix.android.utils.Logger

/** Debug line on the MetaFS log. */
internal fun metafs_logD(message: () -> Any?) = Logger.METAFS.d { message().toString() }

/** Error line on the MetaFS log: a message, or an error whose text and stack trace are logged. */
internal fun metafs_logE(message: () -> Any?) {
    when (val m = message()) {
        is Throwable -> Logger.METAFS.et(m) { m.toString() }
        else -> Logger.METAFS.et(null) { m.toString() }
    }
}

/** Error line on the MetaFS log with the error's stack trace. */
internal fun metafs_logE(message: () -> Any?, err: Throwable?) =
    Logger.METAFS.et(err) { message().toString() }
