/*
 * Keeps the exception thrown during a page URL change and returns it as a Throwable when invoked.
 */
package com.torbelix.android.fragments.main

internal class BrowserFragmentPageUrlChangeFailure(private val e: Exception) : () -> Throwable {
    override
    fun invoke(): Throwable = e
}
