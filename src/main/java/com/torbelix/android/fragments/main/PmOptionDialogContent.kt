/*
 * Renders the save-password option dialog in Compose. The theme follows the system dark setting or
 * the selected preset, and showPmSheet gates the content. Each button calls its tracking callback
 * before dismissDialog closes the dialog, and only the positive path also tells the delegate to
 * save.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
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

internal class PmOptionDialogContent(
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
    operator fun invoke() {
        // Collected lifecycle-aware so the theme recomposes when the selected preset changes.
        val selectedProfile = fragment.modeAwareViewModel.selectedPresetFlow.collectAsStateLifecycleAware()
        // Dark theme applies if the system is dark or the selected preset equals 2; either
        // condition alone is enough.
        ASBTheme(darkTheme = (isSystemInDarkTheme() || selectedProfile.value == 2)) {
            run {
                // Nothing inside is composed while showPmSheet is false.
                AnimatedVisibility(visible = showPmSheet) {

                    // On save the order is track, notify delegate, then dismiss, so the delegate
                    // hears of the save before dismissDialog runs. Negative clicks and outside
                    // dismissal share one path that never saves.
                    PmOptionMessageDialog(
                        title = stringResource(title),
                        message = stringResource(description),
                        positiveBtnText = stringResource(R.string.save),
                        onPositiveClick = {
                            uiTrackingPositiveClick.invoke()
                            delegate.SaveButtonClicked()
                            dismissDialog.invoke()
                        },
                        onNegativeClick = {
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
