/*
 * Singleton supplier of a fixed message announcing that paging has started.
 */
package com.torbelix.android.fragments.vault.viewers.book

object PagingStartedLog : () -> String? {
    override fun invoke(): String? = "paging started"
}
