/*
 * Builds a log message naming the path being loaded, formatted when invoked.
 */
package com.torbelix.android.fragments.vault.viewers.book

class ResumeLoadingLog(private val currentPath: String) : () -> String? {
    override fun invoke(): String? = "loading ${currentPath}"
}
