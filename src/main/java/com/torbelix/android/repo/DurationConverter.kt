package com.torbelix.android.repo

/**
 * Returns the wrapped exception unchanged, for APIs taking a throwable supplier.
 */
private class ToDurationThrowable(private val e: Exception) : () -> Throwable {
    override fun invoke(): Throwable {
        return e
    }
}
