/*
 * Toggles the selection between all infected files and none, judged by list size alone. With 5
 * infected and 2 selected, all 5 become selected; with 5 already selected, the selection is
 * cleared.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import com.torbelix.android.vault.fileinfo.FileInfo

internal class SelectAllAction(
    private val infectedFiles: List<FileInfo>,
    private val selectedFiles: MutableList<FileInfo>
) : () -> Unit {
    override fun invoke() {
        if (infectedFiles.size > selectedFiles.size) {
            selectedFiles.clear()
            selectedFiles.addAll(infectedFiles)
        } else {
            selectedFiles.clear()
        }
    }
}
