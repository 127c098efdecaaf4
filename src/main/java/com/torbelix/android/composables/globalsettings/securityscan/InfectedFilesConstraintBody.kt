/*
 * Places a delete button at the bottom of a ConstraintLayout and connects it to the deletion
 * callback. The button is enabled only while selectedFiles holds at least one file. Because that
 * list is snapshot state, selecting or clearing files recomposes the button. A click runs
 * InfectedFilesDeleteAction, which reports the selection and then empties it.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.torbelix.android.ui.R
import com.torbelix.android.vault.fileinfo.FileInfo

class InfectedFilesConstraintBody(
    private val scope: ConstraintLayoutScope,
    private val button: ConstrainedLayoutReference,
    private val selectedFiles: SnapshotStateList<FileInfo>,
    private val onDeleteFilesClick: (List<FileInfo>, Boolean) -> Unit,
    private val infectedFiles: List<FileInfo>,
) {
    @Composable
    operator fun invoke() {
        // constrainAs resolves only inside the ConstraintLayoutScope, so the modifier is built
        // within with(scope).
        val deleteButtonModifier = with(scope) {
            Modifier.constrainAs(
                ref = button,
                constrainBlock = InfectedFilesDeleteButtonConstraints()
            )
        }
        Button(
            modifier        = deleteButtonModifier,
            onClick         = InfectedFilesDeleteAction(
                onDeleteFilesClick,
                selectedFiles,
                infectedFiles
            ),
            text            = stringResource(R.string.av_remove_files_perm).uppercase(),
            enabled         = selectedFiles.isNotEmpty()
        )
    }
}
