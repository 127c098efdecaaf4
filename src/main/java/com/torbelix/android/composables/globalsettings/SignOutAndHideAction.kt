/*
 * Callback that starts sign-out tagged with the Settings screen and then hides the bottom sheet,
 * never clearing data first.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.material.ModalBottomSheetState
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.fragments.main.settings.MyAccountViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SignOutAndHideAction(
    private val myAccountViewModel: MyAccountViewModel,
    private val scope: CoroutineScope,
    private val bottomState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        myAccountViewModel.signOutAsync(TrackedScreen.Settings)
        // Launched so invoke returns at once while the suspending hide runs in scope.
        scope.launch { hideBottomSheet(bottomState) }
    }
}
