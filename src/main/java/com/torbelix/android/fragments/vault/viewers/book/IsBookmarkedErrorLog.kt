/*
 * Wraps a caught exception so it is returned unchanged whenever invoked.
 */
package com.torbelix.android.fragments.vault.viewers.book

class IsBookmarkedErrorLog(private val e: Exception): () -> Throwable {
    override fun invoke(): Throwable = e
}
