/*
 * Binds one history entry to the remove callback, so calling this object passes that entry along.
 */
package com.torbelix.android.composables.history

import com.torbelix.android.sync.models.ZoneHistory

internal class NukeSiteAction(private val nukeSite: (ZoneHistory) -> Unit, private val item: ZoneHistory) : () -> Unit {
    override fun invoke() {
        nukeSite(item)
    }
}
