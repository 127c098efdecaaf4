/*
 * Builds a log message naming the page number, formatted only when invoked.
 */
package com.torbelix.android.fragments.vault.viewers.book

class CurrentPageLog(private val pageNr: Int) : () -> String? {
    override fun invoke(): String? = "js is on page $pageNr"
}
