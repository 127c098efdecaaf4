/*
 * Builds a log message carrying the navigation bar height applied as padding.
 */
package com.torbelix.android.fragments.vault.viewers.book

class PaddingLog(private val navbarHeight: Int) : () -> String? {
    override fun invoke(): String? = "adding padding to action and control bar: $navbarHeight"
}
