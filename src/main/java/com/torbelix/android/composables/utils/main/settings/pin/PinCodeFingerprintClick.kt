/*
 * Wraps a callback in a function object that just calls it.
 */
package com.torbelix.android.composables.utils.main.settings.pin

internal class PinCodeFingerprintClick(val onFingerprintClicked: () -> Unit) : () -> Unit {
    override fun invoke() {
        onFingerprintClicked()
    }

}
