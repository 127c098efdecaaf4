package com.torbelix.android.vault.utils

import com.torbelix.android.utils.Logger

/** Debug line on the MetaFS log, which the vault's helpers share. */
internal fun logD(message: () -> String?) = Logger.METAFS.d(message)

/** Warning line on the MetaFS log. */
internal fun logW(message: () -> String?) = Logger.METAFS.w(message)
