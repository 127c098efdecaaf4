/*
 * Function object for a keypad key that, when invoked, passes the digit 2 to the view model's
 * addToPin.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import com.torbelix.android.fragments.main.settings.pin.PinViewModel

internal class AddTwoToPinAction(private val viewModel: PinViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.addToPin(2)
    }
}
