/*
 * Wraps the nukeSite callback in an object that forwards each entry to it unchanged.
 */
package com.torbelix.android.composables.history

import com.torbelix.android.sync.models.ZoneHistory

internal class ZoneHistoryNukeSite(
    private val nukeSite: (ZoneHistory) -> Unit,
): (ZoneHistory) -> Unit {
    override fun invoke(history: ZoneHistory) {
        nukeSite(history)
    }
}
