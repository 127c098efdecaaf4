/*
 * Forwards each biometric prompt result to the owning fragment's pinManager, and logs only the
 * success flag on the way.
 */
package com.torbelix.android.fragments.main.settings.pin

import androidx.compose.animation.ExperimentalAnimationApi
import com.torbelix.android.pincode.BiometricDialogProvider
import com.torbelix.android.utils.Logger

@ExperimentalAnimationApi
internal class PinCodeFragmentDialogResult(
    private val fragment: PinCodeFragment,
) : BiometricDialogProvider.DialogResult {
    override fun onDialogResult(
        type: Byte,
        success: Boolean,
        errCode: Int,
    ) {
        Logger.PINCODE.i { "Biometric dialog result: success=$success" }
        // The argument order changes here: success comes first, then type and errCode.
        fragment.pinManager.onBiometricsResult(success, type, errCode)
    }
}
