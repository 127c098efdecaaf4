/*
 * Turns a list position into the key of the history entry there; an out-of-range position throws.
 */
package com.torbelix.android.composables.history

import com.torbelix.android.sync.models.ZoneHistory

class ItemKeyLookup(private val key: (ZoneHistory) -> Any, private val items: List<ZoneHistory>) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}
