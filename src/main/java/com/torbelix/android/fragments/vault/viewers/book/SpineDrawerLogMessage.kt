/*
 * Builds, only when invoked, a log line with the spine holder's bottom, the book reader's bottom
 * and the control holder's top, printing "null" for any missing view.
 */
package com.torbelix.android.fragments.vault.viewers.book

/**
 * The type Spine drawer log message.
 */
class SpineDrawerLogMessage( private val fragment: BookViewerFragment) : () -> String {
    override fun invoke(): String {
        val spineBottom: Int? = fragment.spineHolder?.bottom
        val readerBottom: Int? = fragment.bookReader?.bottom
        val contentTop: Int? = fragment.controlHolder?.top
        return "spineBottom: $spineBottom, readerBottom: $readerBottom, " +
                " contentTop: $contentTop"
    }
}
