/*
 * Forwards a click to the PIN view model, clearing the PIN entered so far.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import com.torbelix.android.fragments.main.settings.pin.PinViewModel

internal class ClearKeyAction(private val viewModel: PinViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.clearPin()
    }
}
