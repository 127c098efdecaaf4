/*
 * Wraps a caught exception in a lambda that returns it when invoked.
 */
package com.torbelix.android.vault.videodownloader

class ExtractFailedLog(private val e: Exception) : () -> Throwable {

    override fun invoke(): Throwable {
        return e
    }
}
