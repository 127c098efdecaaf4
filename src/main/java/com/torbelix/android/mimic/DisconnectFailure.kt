/*
 * Holds an exception from a disconnect attempt and hands it back unchanged when invoked.
 */
package com.torbelix.android.mimic

internal class DisconnectFailure(private val e: Exception) : () -> Throwable {
    override fun invoke() = e
}
