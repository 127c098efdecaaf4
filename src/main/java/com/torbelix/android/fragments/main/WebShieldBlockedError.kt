/*
 * Supplier that returns the wrapped Exception unchanged as a Throwable.
 */
package com.torbelix.android.fragments.main

internal class WebShieldBlockedError(private val e: Exception) : () -> Throwable {
    override fun invoke(): Throwable = e
}
