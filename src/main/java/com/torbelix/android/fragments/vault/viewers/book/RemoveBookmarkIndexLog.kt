/*
 * Builds a log message with the bookmark index and the owner's current URL, read when invoked.
 */
package com.torbelix.android.fragments.vault.viewers.book

class RemoveBookmarkIndexLog(private val index: Int,
                             private val owner: BookViewerFragment) : () -> String? {
    override fun invoke(): String? = "removing bookmark at $index for ${owner.currentUrl}"
}
