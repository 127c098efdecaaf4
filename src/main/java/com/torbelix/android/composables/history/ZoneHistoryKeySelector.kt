/*
 * Uses an entry's id as its list key. A null entry throws NullPointerException.
 */
package com.torbelix.android.composables.history

import com.torbelix.android.sync.models.ZoneHistory

internal object ZoneHistoryKeySelector: (ZoneHistory?) -> Any {
    override fun invoke(history: ZoneHistory?): Any = history!!.id
}
