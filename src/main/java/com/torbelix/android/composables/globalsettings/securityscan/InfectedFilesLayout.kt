package com.torbelix.android.composables.globalsettings.securityscan

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.rememberConstraintLayoutMeasurePolicy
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
        private val onDeleteFilesClick: (List<FileInfo>, context: Context?) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Read before reset so that helper changes made during this composition can be detected at
        // the end.
        val helpersHashCode = scope.helpersHashCode
        scope.reset()
        // References are created after reset, so each composition gets a fresh set.
        val (appBar, content, buttons, actions) = scope.createRefs()
        CollapsingAppBarScreen(
                modifier = with(scope) { Modifier.constrainAs(appBar, InfectedFilesAppBarConstraint) },
                view = view,
                title = stringResource(id = R.string.av_infected_files),
                hideTitle = true,
        ) {
            InfectedFilesAppBarContent(
                    scope = scope,
                    barContentRef = content,
                    infectedFiles = infectedFiles,
                    selectedFiles = selectedFiles
            )
        }
        val buttonsModifier = with(scope) { Modifier.constrainAs(buttons, InfectedFilesButtonsConstraint) }
                .background(ASBTheme.colors.background)
                .height(dimensionResource(id = R.dimen.av_button_backgroud_height))

        // These are remembered so the measurer, the inner scope and the remeasure flag survive
        // recomposition. Recreating them would throw away earlier measurements.
        val measurer = remember { Measurer() }
        val layoutScope = remember { ConstraintLayoutScope() }
        val remeasureState = remember {
            mutableStateOf(false)
        }
        val (measurePolicy, measuredEffect) = rememberConstraintLayoutMeasurePolicy(
                257,
                layoutScope,
                remeasureState,
                measurer
        )

        // The buttons get their own nested constraint layout, placed in the outer scope's buttons
        // slot. Actions are constrained inside it.
        MultiMeasureLayout(
                modifier = buttonsModifier.semantics(properties = InfectedFilesDesignInfo(measurer)),
                measurePolicy = measurePolicy,
                content = {
                    InfectedFilesLayoutContent(
                            scope = layoutScope,
                            measureEffect = measuredEffect,
                            actionsRef = actions,
                            selectedFiles = selectedFiles,
                            onDeleteFilesClick = onDeleteFilesClick,
                            infectedFiles = infectedFiles
                    )
                })

        // Helpers changed during this pass, so the owner is told and can measure the outer layout
        // again.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
