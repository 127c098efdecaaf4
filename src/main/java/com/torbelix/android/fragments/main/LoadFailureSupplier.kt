/*
 * Holds a caught exception and returns that same instance on each call.
 */
package com.torbelix.android.fragments.main

internal class LoadFailureSupplier(private val e: Exception) : () -> Throwable {
    override fun invoke() = e
}
