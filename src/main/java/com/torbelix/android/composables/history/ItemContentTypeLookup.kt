/*
 * Turns a list position into the content type of the history entry there, using the supplied
 * function.
 */
package com.torbelix.android.composables.history

import com.torbelix.android.sync.models.ZoneHistory

class ItemContentTypeLookup(private val contentType: (ZoneHistory) -> Any?, private val items: List<ZoneHistory>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
