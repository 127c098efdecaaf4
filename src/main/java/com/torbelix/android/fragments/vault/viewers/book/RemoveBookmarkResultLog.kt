/*
 * Builds a log message from the item's string form, appending REMOVED! when removed is true and
 * NOT FOUND! otherwise.
 */
package com.torbelix.android.fragments.vault.viewers.book

import com.torbelix.android.fragments.vault.viewers.utils.SpineItem

class RemoveBookmarkResultLog(private val item: SpineItem,
                              private val removed: Boolean) : () -> String? {
    override fun invoke(): String? = "bookmark $item ${if (removed) "REMOVED!" else "NOT FOUND!"}"
}
