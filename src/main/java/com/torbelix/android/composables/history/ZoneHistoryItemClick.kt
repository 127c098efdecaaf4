/*
 * Binds one history entry to the open-in-new-tab callback, so a click handler needs no argument.
 */
package com.torbelix.android.composables.history

import com.torbelix.android.sync.models.ZoneHistory

internal class ZoneHistoryItemClick(
    private val openInNewTab: (ZoneHistory) -> Unit,
    private val history: ZoneHistory,
): () -> Unit {
    override fun invoke() {
        openInNewTab(history)
    }
}
