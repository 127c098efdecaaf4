package com.torbelix.android.metafs.operation

/**
 * Handed by a running download to its operation, so PAUSE and RESUME operations can reach it.
 */
interface MetaFsOperationController {
    fun pause()
    fun resume()
}
