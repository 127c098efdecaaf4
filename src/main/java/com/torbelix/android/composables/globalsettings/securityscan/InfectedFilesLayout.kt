/*
 * Composes the infected-files screen into a ConstraintLayoutScope supplied by the caller. It
 * places a collapsing app bar holding the file list, then a nested ConstraintLayout holding the
 * bottom action buttons. The same SnapshotStateList of selected files is handed to both the list
 * and the buttons. After composing, it compares the scope's helper hash with the value taken
 * before composing and calls onHelpersChanged when they differ.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // helpersHashCode is internal in constraintlayout-compose

package com.torbelix.android.composables.globalsettings.securityscan

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.vault.fileinfo.FileInfo

class InfectedFilesLayout(
        private val scope: ConstraintLayoutScope,
        private val onHelpersChanged: () -> Unit,
        private val view: View,
        private val infectedFiles: List<FileInfo>,
        private val selectedFiles: SnapshotStateList<FileInfo>,
        private val onDeleteFilesClick: (List<FileInfo>, Boolean) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The hash is captured before reset so that the value after composition can be compared
        // with it.
        val helpersHashCode = scope.helpersHashCode
        // Reset runs before any refs are created, so this composition builds its refs on a cleared
        // scope.
        scope.reset()
        val (appBar, content, buttons, actions) = scope.createRefs()
        CollapsingAppBarScreen(
                modifier = with(scope) { Modifier.constrainAs(appBar, InfectedFilesAppBarConstraint) },
                view = view,
                appBarText = stringResource(id = R.string.av_infected_files),
        ) {
            // The content object is built and invoked at once, composing the list inside the app
            // bar's body slot.
            InfectedFilesListLayoutContent(
                    thisConstraintLayout = scope,
                    mainBody = content,
                    infectedFiles = infectedFiles,
                    selectedFiles = selectedFiles
            )()
        }
        val buttonsModifier = with(scope) { Modifier.constrainAs(buttons, InfectedFilesBottomConstraints()) }
                .background(ASBTheme.colors.background)
                .height(dimensionResource(id = R.dimen.av_button_backgroud_height))

        // The buttons get their own ConstraintLayout, whose inner scope is passed on as this.
        ConstraintLayout(modifier = buttonsModifier) {
            InfectedFilesConstraintBody(
                    scope = this,
                    button = actions,
                    selectedFiles = selectedFiles,
                    onDeleteFilesClick = onDeleteFilesClick,
                    infectedFiles = infectedFiles
            )()
        }

        // A differing hash means this pass changed the scope's helpers, so the caller is told and
        // can react.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
