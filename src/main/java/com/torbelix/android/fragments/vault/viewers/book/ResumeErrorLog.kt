/*
 * Keeps a caught exception and returns that same instance when invoked.
 */
package com.torbelix.android.fragments.vault.viewers.book

class ResumeErrorLog(private val e: Exception): () -> Throwable {
    override fun invoke(): Throwable  = e
}
