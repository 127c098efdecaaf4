/*
 * Wraps an exception in a function object that returns that same exception when invoked.
 */
package com.torbelix.android.fragments.main

internal class DoodleFailure(
    private val e: Exception
) : () -> Throwable {
    override operator fun invoke(): Throwable = e
}
