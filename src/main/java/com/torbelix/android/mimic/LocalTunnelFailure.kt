/*
 * Holds a throwable from the local tunnel and hands it back unchanged when invoked.
 */
package com.torbelix.android.mimic

internal class LocalTunnelFailure(private val e: Throwable) : () -> Throwable {
    override fun invoke() = e
}
