/*
 * Builds a log message showing the owner's reader stream, read when invoked.
 */
package com.torbelix.android.fragments.vault.viewers.book

class SaveBookmarksLog(private val owner: BookViewerFragment): () -> String? {
    override fun invoke(): String? = "readstream is null or closed: ${owner.readerStream}"
}
