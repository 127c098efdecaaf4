/*
 * Passes page content straight through as the message, so null content yields null.
 */
package com.torbelix.android.fragments.vault.viewers.book

class PageContentLog(private val content: String?) : () -> String? {
    override fun invoke(): String? = content
}
