package com.torbelix.android.composables.utils.main.settings.pin

import androidx.compose.runtime.State
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.fragments.main.settings.pin.PinViewModel
import com.torbelix.android.logic.firebase.retrieveAnalyticsManager
import com.torbelix.android.pincode.util.PinState
import com.torbelix.android.repo.AppVM

/**
 * Click callback of the apply action: records the interaction
 * and submits the entered PIN.
 */
internal class PinApplyClickAction(
    private val screen: TrackedScreen,
    private val showProgress: () -> Unit,
    private val viewModel: PinViewModel,
    private val stateDelegate: State<PinState>,
    ) : () -> Unit {

    override fun invoke() {
        // The interaction is recorded before any state check, so every click counts, including
        // those outside CONFIRM_PIN.
        retrieveAnalyticsManager(AppVM.app).recordInteraction(screen, "apply")

        // Show progress while the confirmed PIN is being submitted.
        if (stateDelegate.value == PinState.CONFIRM_PIN)
            showProgress()
        // submitPin runs in every state; progress is shown only on the confirm step.
        viewModel.submitPin()
    }
}
