/*
 * Returns the captured exception unchanged whenever invoked, for lazy logging.
 */
package com.torbelix.android.fragments.main

internal class InitFailureSupplier2(private val e: Exception) : () -> Throwable {
    override fun invoke() = e
}
