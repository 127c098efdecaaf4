/*
 * Wraps a caught exception and returns that same instance when invoked.
 */
package com.torbelix.android.fragments.main

class DialogFailure(private val e: Exception): () -> Throwable {
    override fun invoke() = e
}
