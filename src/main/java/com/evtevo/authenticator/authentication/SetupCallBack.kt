package com.evtevo.authenticator.authentication

import android.os.Bundle

/**
 * @param newType Specify a [SecondaryAuthenticationType] to switch to.
 */
interface SetupCallBack {
    /**
     * Callers may omit data and an empty Bundle is sent.
     */
    fun onSetupComplete(authType: SecondaryAuthenticationType, result: SecondaryAuthenticationSetupResult, data: Bundle = Bundle())
    fun onSwitchType(newType: SecondaryAuthenticationType)
}
