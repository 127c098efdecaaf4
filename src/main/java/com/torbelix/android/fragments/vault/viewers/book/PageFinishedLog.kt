/*
 * Builds a log message saying current progress is not reloaded for the URL.
 */
package com.torbelix.android.fragments.vault.viewers.book

class PageFinishedLog(private val url: String) : () -> String? {
    override fun invoke(): String? = "not reloading current progress for $url"
}
