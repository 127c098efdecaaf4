/*
 * Rebuilds a snapshot state list from a plain list; its input type matches StateListSaver's
 * output.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList

internal object StateListRestorer: (List<Any?>) -> SnapshotStateList<Any?> {
    override fun invoke(list: List<Any?>) = list.toMutableStateList()
}
