/*
 * Wraps the openInNewTab callback in an object that forwards each entry to it as given.
 */
package com.torbelix.android.composables.history

import com.torbelix.android.sync.models.ZoneHistory

internal class ZoneHistoryOpenInNewTab(
    private val openInNewTab: (ZoneHistory) -> Unit,
): (ZoneHistory) -> Unit {
    override fun invoke(history: ZoneHistory) {
        openInNewTab(history)
    }
}
