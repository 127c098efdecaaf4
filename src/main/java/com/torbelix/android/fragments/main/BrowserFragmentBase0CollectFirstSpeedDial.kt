/*
 * Collects at most one speed dial from the given flow and passes it to the shortcut-menu
 * collector.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.speeddial.main.data.model.SpeedDial
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take

internal class BrowserFragmentBase0CollectFirstSpeedDial (
    private val flow: Flow<SpeedDial>
) : suspend (CoroutineScope) -> Unit {
    // Only the first emitted speed dial is collected
    override suspend fun invoke(scope: CoroutineScope) {
        // take(1) cancels the upstream after the first item, so collection ends there; an empty
        // flow completes without calling the collector.
        flow.take(1).collect(BrowserFragmentBase0OnAddShortcutMenuCollector())
    }
}
