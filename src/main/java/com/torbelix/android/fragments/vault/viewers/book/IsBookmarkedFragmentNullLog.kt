/*
 * Builds a log message stating that the fragment is null for the given URL.
 */
package com.torbelix.android.fragments.vault.viewers.book

class IsBookmarkedFragmentNullLog(private val url: String) : () -> String? {
    override fun invoke(): String? = "fragment is null in ${url}"
}
