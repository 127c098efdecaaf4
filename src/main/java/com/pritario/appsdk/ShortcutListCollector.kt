/*
 * Folds each shortcut from the merged feature flows into one shared list, replacing an entry with
 * the same id in its place, and emits the whole list after every shortcut.
 */
package com.pritario.appsdk

import android.content.pm.ShortcutInfo
import com.lanretro.symlog.SymLog
import kotlinx.coroutines.flow.FlowCollector

internal class ShortcutListCollector(
    private val list: MutableList<ShortcutInfo>,
    private val collector: FlowCollector<List<ShortcutInfo>>,
) : FlowCollector<ShortcutInfo> {

    override suspend fun emit(shortcutInfo: ShortcutInfo) {
        SymLog.d(
            "App", "featureShortcutsFlow: collect ${shortcutInfo.id}")

        val index = list.indexOfFirst { it.id == shortcutInfo.id }
        if (index == -1) {
            list.add(shortcutInfo)
        } else {
            list[index] = shortcutInfo
        }

        SymLog.d(
            "App", "featureShortcutsFlow: emit ${list.size}")
        // Emits a copy so later edits to the shared list leave lists already sent unchanged.
        collector.emit(list.toList())
    }
}
