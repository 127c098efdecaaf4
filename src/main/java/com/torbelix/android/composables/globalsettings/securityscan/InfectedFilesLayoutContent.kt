/*
 * Builds the infected-files screen body in a nested ConstraintLayout, with an action bar across
 * the top and a lazy list of files beneath it. InfectedFilesListLayoutContent positions that
 * layout from the outer scope and runs InfectedFilesLayoutContent inside it. The rows and the
 * action bar share one SnapshotStateList of selected files, which row clicks toggle.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // helpersHashCode is internal in constraintlayout-compose

package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.vault.fileinfo.FileInfo

/** Sets up the layout and contents of the infected files lazy list. */
private class InfectedFilesLayoutContent constructor(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val infectedFiles: List<FileInfo>,
    private val selectedFiles: SnapshotStateList<FileInfo>
) : @Composable () -> Unit {
    /**
     * Rebuilds both references on each call, so the first always goes to the action bar and the
     * second to the list.
     */
    @Composable
    override fun invoke() {
        // Captured before reset so the final check compares the previous pass's helper hash with
        // the one from this pass.
        val helpersHashCode = scope.helpersHashCode
        // Clears constraint tasks and reference ids left by the previous composition, so
        // createRefs starts afresh.
        scope.reset()
        val (ref, filesList) = scope.createRefs()
        with(scope) {
            ActionBar(
                modifier = Modifier
                    .constrainAs(
                        ref = ref,
                        constrainBlock = FillWidthParentConstraints
                    )
                    .testTag(tag = "item_counter"),
                infectedFiles = infectedFiles,
                selectedFiles = selectedFiles,
                filesDeleted = false
            )

            LazyColumn(
                modifier = Modifier
                    .padding(
                        bottom = dimensionResource(
                            id = R.dimen.av_file_list_padding_bottom
                        )
                    )
                    .background(color = ASBTheme.colors.background)
                    .constrainAs(
                        ref = filesList,
                        constrainBlock = remember(ref) {
                            { constrainScope: ConstrainScope ->
                                constrainScope.start.linkTo(constrainScope.parent.start)
                                constrainScope.end.linkTo(constrainScope.parent.end)
                                // Anchoring the top to the action bar's bottom stacks the list
                                // below it, and remember(ref) reuses this block until the
                                // reference changes.
                                constrainScope.top.linkTo(ref.bottom)
                                constrainScope.width = Dimension.fillToConstraints
                            }
                        }
                    )
                    .testTag(tag = "files_list")
            ) {
                // Selection is decided by contains, which compares with equals and scans the
                // selected list once per row.
                itemsIndexed(infectedFiles) { _, info ->
                    ListItemMvFile(
                        fileInfo = info,
                        selected = selectedFiles.contains(element = info),
                        onClick = remember<(FileInfo, Boolean) -> Unit>(selectedFiles) {
                            { item, selected ->
                                if (!selected)
                                    // False means the file is not yet selected, so a first click
                                    // adds it and the next click, now passing true, removes it.
                                    selectedFiles.add(element = item)
                                else
                                    selectedFiles.remove(element = item)
                            }
                        }
                    )
                }
            }
        }

        // Notify the layout when its constraint helpers changed during this composition.
        if (scope.helpersHashCode != helpersHashCode) onHelpersChanged()
    }
}

internal class InfectedFilesListLayoutContent(
    private val thisConstraintLayout: ConstraintLayoutScope,
    private val mainBody: ConstrainedLayoutReference,
    private val infectedFiles: List<FileInfo>,
    private val selectedFiles: SnapshotStateList<FileInfo>
) {
    @Composable
    operator fun invoke() {
        // The extension on the outer reference supplies the modifier that places this nested
        // layout.
        val mainBodyModifier = mainBody.infectedFilesListConstraints(thisConstraintLayout)
        ConstraintLayout(
            modifier = mainBodyModifier
        ) {
            // Passes 0 for changed and a no-op callback, so a change in constraint helpers
            // triggers nothing further here.
            InfectedFilesLayoutContent(this, 0, {}, infectedFiles, selectedFiles)()
        }
    }
}
