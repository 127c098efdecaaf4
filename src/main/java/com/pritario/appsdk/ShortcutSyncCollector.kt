/*
 * Applies each shortcut list it receives to a ShortcutManager, whose dynamic shortcuts are
 * replaced only when the list differs from the current ones.
 */
package com.pritario.appsdk

import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import com.lanretro.symlog.SymLog
import kotlinx.coroutines.flow.FlowCollector

internal class ShortcutSyncCollector(
    private val manager: ShortcutManager
) : FlowCollector<List<ShortcutInfo>> {

    override suspend fun emit(value: List<ShortcutInfo>) {
        SymLog.d(
            "App", "monitorFeatureShortcuts: shortcutsFlow collect ${value.size}")
        manager.diffAndSetDynamicShortcuts(value)
    }
}
