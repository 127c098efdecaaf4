/*
 * Zero-argument callback, usable wherever a () -> Unit is expected, that may clear all data, then
 * starts sign-out tagged with the Settings screen, then hides the bottom sheet.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.fragments.main.settings.MyAccountViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ClearDataAndSignOutAction(
    private val myAccountViewModel: MyAccountViewModel,
    private val scope: CoroutineScope,
    private val clearBrowsingData: MutableState<Boolean>,
    private val bottomState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // The flag is read at call time, so its latest value decides whether data is cleared
        // before sign-out starts.
        if (clearBrowsingData.value) {
            myAccountViewModel.clearAllData()
        }
        myAccountViewModel.signOutAsync(TrackedScreen.Settings)
        // hide() suspends, so it must run in a launched coroutine; invoke returns without waiting
        // for it.
        scope.launch { hideBottomSheet(bottomState) }
    }
}
