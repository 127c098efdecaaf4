/*
 * Supplies a caught exception, returning the same instance on every invocation.
 */
package com.torbelix.android.fragments.vault.viewers.book

class OnDestroyViewErrorLog(private val e: Exception) : () -> Throwable {
    override fun invoke(): Throwable = e
}
