/*
 * Builds a bookmark-check message; the owner's bookmark count is read at invocation time, not at
 * construction.
 */
package com.torbelix.android.fragments.vault.viewers.book

class IsBookmarkedCheckLog(private val owner: BookViewerFragment,
                           private val fragmentName:String): () -> String? {
    override fun invoke(): String? = "checking if bookmarked in ${owner.bookmarks.size}: $fragmentName"
}
