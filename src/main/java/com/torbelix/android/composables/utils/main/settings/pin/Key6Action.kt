/*
 * Each call appends digit 6 to the PIN held by the view model.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import com.torbelix.android.fragments.main.settings.pin.PinViewModel

internal class Key6Action(private val viewModel: PinViewModel): () -> Unit {
    override fun invoke() {
        viewModel.addToPin(6)
    }
}
