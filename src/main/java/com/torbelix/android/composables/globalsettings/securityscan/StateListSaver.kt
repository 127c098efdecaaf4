/*
 * Turns a snapshot state list into a plain list for saved-state storage, after checking that its
 * contents look saveable.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.snapshots.SnapshotStateList

internal object StateListSaver: (SaverScope, SnapshotStateList<Any?>) -> List<Any?> {
    override fun invoke(saverScope: SaverScope, stateList: SnapshotStateList<Any?>): List<Any?> {
        // Only the first element is checked for saveability
        if (stateList.isNotEmpty()) {
            val first = stateList.first()
            // A null first element passes. Otherwise canBeSaved must accept it, or check throws
            // IllegalStateException with this message.
            check(first == null || saverScope.canBeSaved(first)) {
                "${first!!::class} cannot be saved. By default only types which can be " +
                        "stored in the Bundle class can be saved."
            }
        }
        // toList returns a copy, so later edits to the state list do not change the saved value.
        return stateList.toList()
    }
}
