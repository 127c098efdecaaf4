/*
 * Stores the user's chosen secondary authentication type by enum name in a private
 * SharedPreferences file. Whenever that type is read back, it is downgraded to None unless it is
 * still usable. Biometric counts only while strong biometrics can authenticate, and PIN counts
 * only while the PIN manager reports a saved PIN. isAuthSetUp and the activity both depend on that
 * check. clearAuth resets both the preference file and the PIN together.
 */
package com.evtevo.authenticator.authentication

import android.content.Context
import android.content.SharedPreferences

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG

@Suppress("MemberVisibilityCanBePrivate")
class SecondaryAuthenticationManager(private val context: Context) {

    /*************
     * Variables
     *************/

    private val sharedPreferences = context.getSharedPreferences("SecondaryAuthenticationManager", Context.MODE_PRIVATE)
    private val pinManager = Provider.getPINManager(context = context)

    /**********************
     * Public Calls
     **********************/

    /**
     * Checks if authentication has been set up.
     */
    fun isAuthSetUp() : Boolean {
        return when(getSetupAuthType()) {
            SecondaryAuthenticationType.Biometric, SecondaryAuthenticationType.Pin -> {
                true
            }
            SecondaryAuthenticationType.None -> {
                false
            }
        }
    }

    /**
     * Clears all of the saved auth values
     */
    fun clearAuth() {
        sharedPreferences.edit()
            .clear()
            .apply()
        pinManager.clearPin()
    }

    /**********************
     * Internal Calls
     **********************/

    internal fun setSetupAuthType(value: SecondaryAuthenticationType) {
        sharedPreferences.edit()
            .putString(PRIMARY_PREF_KEY_AUTH_TYPE, value.name)
            .apply()
    }

    internal fun getSetupAuthType() : SecondaryAuthenticationType {
        var result: SecondaryAuthenticationType = SecondaryAuthenticationType.None
        // A missing key yields "None", and the elvis operator covers a null return from the
        // platform.
        val serializedName = sharedPreferences.getString(PRIMARY_PREF_KEY_AUTH_TYPE, result.name) ?: result.name
        // valueOf throws IllegalArgumentException for an unknown name, so renaming an enum
        // constant breaks values that are already stored.
        val savedValue = SecondaryAuthenticationType.valueOf(serializedName)
        // For example, if the saved type is Biometric but canAuthenticate no longer returns
        // BIOMETRIC_SUCCESS, the result is None while the preference still says Biometric.
        val useBiometrics = (savedValue == SecondaryAuthenticationType.Biometric && canBiometricAuthenticate)
        val usePin = (savedValue == SecondaryAuthenticationType.Pin && pinManager.isPinSaved())

        if (useBiometrics) {
            result = SecondaryAuthenticationType.Biometric
        } else if (usePin) {
            result = SecondaryAuthenticationType.Pin
        }

        return result
    }

    internal val canBiometricAuthenticate: Boolean get() {
        // This is queried fresh on every access rather than cached, so enrolment changes show up
        // at once.
        val canAuthenticate = BiometricManager.from(context).canAuthenticate(AUTHENTICATORS)
        return canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS
    }

    /**********************
     * Companion Object
     **********************/

    companion object {
        private const val PRIMARY_PREF_KEY_AUTH_TYPE = "SetupAuthType"
        /**
         * Only BIOMETRIC_STRONG counts, so devices with nothing stronger than weak biometrics
         * never get the Biometric type.
         */
        private const val AUTHENTICATORS: Int = BIOMETRIC_STRONG
    }
}
