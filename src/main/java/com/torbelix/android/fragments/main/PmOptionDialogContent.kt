package com.torbelix.android.fragments.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.torbelix.android.composables.passwordmanager.PmOptionMessageDialog
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware
import com.torbelix.xwalk.refactor.XWalkSavePasswordMessageDelegate

private class PmOptionDialogContent(
    private val fragment: BrowserFragment,
    private val showPmSheet: Boolean,
    private val title: Int,
    private val description: Int,
    private val uiTrackingNegaticeClick: () -> Unit,
    private val dismissDialog: () -> Unit,
    private val uiTrackingPositiveClick: () -> Unit,
    private val delegate: XWalkSavePasswordMessageDelegate,
) {
    @Composable
    fun invoke() {
        // Lifecycle-aware state, so the theme recomposes when the selected preset changes.
        val selectedProfile = fragment.modeAwareViewModel.selectedPresetFlow.collectAsStateLifecycleAware()
        // Preset 2 forces the dark theme even when the system is light.
        ASBTheme(isDarkTheme = (isSystemInDarkTheme() || selectedProfile.value == 2)) {
            run {
                // showPmSheet is fixed for this instance, so a new visibility needs a new content
                // object.
                AnimatedVisibility(visible = showPmSheet) {

                    // Tracking always fires before the action. Cancel and dismiss both count as a
                    // negative click. dismissDialog runs last on every path, including after a
                    // save.
                    PmOptionMessageDialog(
                        title = stringResource(title),
                        message = stringResource(description),
                        buttonLabel = stringResource(R.string.save),
                        onSubmit = {
                            uiTrackingPositiveClick.invoke()
                            delegate.SaveButtonClicked()
                            dismissDialog.invoke()
                        },
                        onCancel = {
                            uiTrackingNegaticeClick.invoke()
                            dismissDialog.invoke()
                        },
                        onDismiss = {
                            uiTrackingNegaticeClick.invoke()
                            dismissDialog.invoke()
                        }
                    )
                }
            }
        }
    }
}
