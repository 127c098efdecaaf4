/*
 * Builds a log message with the owner's current URL, read at invocation time.
 */
package com.torbelix.android.fragments.vault.viewers.book

class PagesLoadedUrlLog(private val owner: BookViewerFragment) : () -> String? {
    override fun invoke(): String? = "currentPageUrl: ${owner.currentUrl}"
}
