/*
 * Wraps a caught exception in a function that returns it when invoked.
 */
package com.torbelix.android.fragments.main.bookmark

internal class ImportBookmarksError(private val e: Exception) : Function0<Throwable> {
    override fun invoke(): Throwable {
        return e
    }
}
