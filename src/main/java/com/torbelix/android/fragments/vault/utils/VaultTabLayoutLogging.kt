package com.torbelix.android.fragments.vault.utils

import com.torbelix.android.utils.Logger

/** Verbose log of the vault's tab layout. */
internal fun logv(message: () -> String) = Logger.METAFS.v(message)

/** Error log of the vault's tab layout, with the exception's trace. */
internal fun loge(error: () -> Throwable) = Logger.METAFS.et(error)
