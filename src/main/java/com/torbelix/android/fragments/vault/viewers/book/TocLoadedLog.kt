/*
 * Builds a log message from the spine item's string form when invoked.
 */
package com.torbelix.android.fragments.vault.viewers.book

import com.torbelix.android.fragments.vault.viewers.utils.SpineItem

class TocLoadedLog(private val item: SpineItem): () -> String? {
    override fun invoke(): String? = "$item"
}
