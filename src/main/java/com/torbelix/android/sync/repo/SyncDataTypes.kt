package com.torbelix.android.sync.repo

/**
 * The datatypes this browser syncs: bookmarks and history (with nigori, the keys they are
 * encrypted with).
 */
object SyncDataTypes {
    const val BOOKMARKS = 32904
    const val HISTORY = 40781
    const val NIGORI = 47745

    @JvmField
    val SUPPORTED_DATA_TYPES = intArrayOf(BOOKMARKS, HISTORY)
}
