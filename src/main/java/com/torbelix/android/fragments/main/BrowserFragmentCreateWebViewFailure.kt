/*
 * Keeps the exception from web view creation and returns that same instance, unchanged, on each
 * invocation.
 */
package com.torbelix.android.fragments.main

internal class BrowserFragmentCreateWebViewFailure(private val e: Exception) : () -> Throwable {
    override fun invoke(): Throwable = e
}
