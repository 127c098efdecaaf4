/*
 * Forwards a click on the biometric setup screen to the fragment's host activity. That activity
 * must implement SetupCallBack, or the cast throws.
 */
package com.evtevo.authenticator.authentication

import android.view.View

internal class BiometricsSetupClickListener(
    val fragment: BiometricsSetupFragment,
    val variant: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (variant) {
            // Variant 0 switches to PIN, and every other value reports biometric setup as
            // succeeded.
            0 -> (fragment.requireActivity() as SetupCallBack).onSwitchType(SecondaryAuthenticationType.Pin)
            else -> fragment.requireActivity().let {
                (it as SetupCallBack).onSetupComplete(
                    SecondaryAuthenticationType.Biometric, SecondaryAuthenticationSetupResult.Success(
                        SecondaryAuthenticationType.Biometric
                    )
                )
            }
        }
    }
}
