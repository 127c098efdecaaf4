package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.torbelix.android.vault.fileinfo.FileInfo

/**
 * Runs inside the outer layout's scope because constrainAs only works there; the inner
 * ConstraintLayout then hosts the list under that modifier.
 */
internal class InfectedFilesLayoutContent(
    private val thisConstraintLayout: ConstraintLayoutScope,
    private val mainBody: ConstrainedLayoutReference,
    private val infectedFiles: List<FileInfo>,
    private val selectedFiles: SnapshotStateList<FileInfo>
) {
    @Composable
    operator fun invoke() {
        val mainBodyModifier = mainBody.infectedFilesListConstraints(thisConstraintLayout)
        ConstraintLayout(
            modifier = mainBodyModifier
        ) {
            InfectedFilesList(infectedFiles, selectedFiles)
        }
    }
}
