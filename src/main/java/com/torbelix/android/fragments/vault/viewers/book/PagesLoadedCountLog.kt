/*
 * Reports the owner's spine item count; spineItems must be non-null when invoked, since it is
 * force-unwrapped.
 */
package com.torbelix.android.fragments.vault.viewers.book

class PagesLoadedCountLog(private val owner: BookViewerFragment) : () -> String? {
    override fun invoke(): String? = "${owner.spineItems!!.size} pages in the book"
}
