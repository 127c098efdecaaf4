package com.torbelix.android.composables.utils.main.settings.pin

import com.torbelix.android.fragments.main.settings.pin.PinViewModel

/**
 * Click callback of the "1" keypad button.
 */
internal class PinCodeAddOneAction(
    private val viewModel: PinViewModel,
    ) : () -> Unit {

    /**
     * Appends the digit 1 to the PIN.
     */
    override fun invoke() {
        // No length check is made here; every click calls addToPin once.
        viewModel.addToPin(1)
    }
}
