/*
 * Wraps the infectedFilesContent composable in a class that holds the view, the file list and the
 * delete callback, so invoke() renders it with no arguments.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import android.view.View
import androidx.compose.runtime.Composable
import com.torbelix.android.vault.fileinfo.FileInfo

internal class InfectedFilesContent(
    private val view: View,
    private val infectedFiles: List<FileInfo>,
    private val onDeleteFilesClick: (List<FileInfo>, Boolean) -> Unit,
) {
    @Composable
    operator fun invoke() {
        infectedFilesContent(view, infectedFiles, onDeleteFilesClick)
    }
}
