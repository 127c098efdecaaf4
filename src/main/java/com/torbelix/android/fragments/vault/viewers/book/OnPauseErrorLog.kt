/*
 * Supplies a caught exception unchanged, so it can be logged as a throwable.
 */
package com.torbelix.android.fragments.vault.viewers.book

class OnPauseErrorLog(private val e: Exception): () -> Throwable {
    override fun invoke(): Throwable = e
}
