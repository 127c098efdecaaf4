/*
 * Holds a caught exception and returns that same instance as the close-tab failure Throwable when
 * invoked.
 */
package com.torbelix.android.fragments.main

internal class BrowserFragmentCloseTabFailure(private val e: Exception) : () -> Throwable {
    override fun invoke(): Throwable = e
}
