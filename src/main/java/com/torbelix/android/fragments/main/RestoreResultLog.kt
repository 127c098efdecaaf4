/*
 * Log message listing the restore result code, whether restore was called, and the address to
 * load.
 */
package com.torbelix.android.fragments.main

internal class RestoreResultLog(
    private val restoreResult: Int,
    private val restoreCalled: Boolean,
    private val address: String
) : () -> String {
    override fun invoke() =
        "restoreResult=$restoreResult restoreCalled=$restoreCalled loadAddress=$address"
}
