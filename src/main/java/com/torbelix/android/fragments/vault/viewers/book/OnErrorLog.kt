/*
 * Joins message and URL with a comma, e.g. "timeout" and "page.html" give "timeout, page.html".
 */
package com.torbelix.android.fragments.vault.viewers.book

class OnErrorLog(private val message: String, private val url: String) : () -> String? {
    override fun invoke(): String? = "$message, $url"
}
