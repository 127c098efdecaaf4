/*
 * Passes digit 5 to PinViewModel.addToPin each time this no-argument function is invoked.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import com.torbelix.android.fragments.main.settings.pin.PinViewModel

internal class AddPinDigit5(private val viewModel: PinViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.addToPin(5)
    }
}
