/*
 * Click action that passes the current selection to the delete callback and then resets it.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torbelix.android.vault.fileinfo.FileInfo

internal class InfectedFilesDeleteAction(
    private val onDeleteFilesClick: (List<FileInfo>, Boolean) -> Unit,
    private val selectedFiles: SnapshotStateList<FileInfo>,
    private val infectedFiles: List<FileInfo>
) : () -> Unit {
    override fun invoke() {
        // The flag is true when the sizes match, for example 3 selected of 3 infected.
        onDeleteFilesClick(selectedFiles,  infectedFiles.size == selectedFiles.size)
        selectedFiles.clear()
    }
}
