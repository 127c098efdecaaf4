/*
 * Runs the secondary authentication setup flow. onCreate reads the configuration extra and
 * requests biometric setup, which falls back to PIN setup when biometrics are unavailable.
 * Fragments report back through SetupCallBack: onSwitchType swaps fragments, and onSetupComplete
 * stores the chosen type and any PIN. reportSetupResult then logs analytics hashtags and sets the
 * activity result. configuration must be assigned before showSetupFragment or reportSetupResult
 * run, since both can read it.
 */
package com.evtevo.authenticator.authentication

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment

class SecondaryAuthenticationSetupActivity: AuthenticationBaseActivity(),
    SetupCallBack {
    private lateinit var configuration: SecondaryAuthenticationSetupConfiguration

     fun showSetupFragment(type: SecondaryAuthenticationType) {
        // Biometric setup is shown only when Biometric is requested and the manager reports
        // biometric capability; every other case, including None, gets PIN setup.
        val fragment = if(authenticationManager.canBiometricAuthenticate && type == SecondaryAuthenticationType.Biometric) {
            setUpToolbar(configuration.featureName)
            BiometricsSetupFragment.newInstance(BiometricsSetupFragment.Arguments(configuration.featureName))
        }
        else {
            setUpToolbar(getString(com.evtevo.authenticator.R.string.authenticator_setup_pin_header))
            PINSetupFragment()
        }
        reloadFragment(fragment)
    }
    fun reportSetupResult(type: SecondaryAuthenticationType, result: SecondaryAuthenticationSetupResult) {
        // Tags go in a fixed order: result, auth type, then hardware and enrollment flags. For
        // example, a successful PIN setup with only fingerprint hardware and no enrollment gives
        // "#SuccessResult #PINAuthType #DeviceHasFingerprintHardware".
        val hashTags = mutableListOf<String>()

        when(result) {
            is SecondaryAuthenticationSetupResult.Success -> {
                hashTags.add("#SuccessResult")
            }

            is SecondaryAuthenticationSetupResult.Error -> {
                hashTags.add("#ErrorResult")
                hashTags.add("#ErrorCode_${result.errorCode}")
            }
        }

        when(type) {
            SecondaryAuthenticationType.Pin -> {
                hashTags.add("#PINAuthType")
            }

            SecondaryAuthenticationType.Biometric -> {
                hashTags.add("#BiometricAuthType")
            }

            SecondaryAuthenticationType.None -> {}
        }

        // FEATURE_FACE is only checked on API 29 (Q) and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if(packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)) {
                hashTags.add("#DeviceHasFaceAuthenticationHardware")
            }
        }

        if (packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            hashTags.add("#DeviceHasFingerprintHardware")
        }

        if(authenticationManager.canBiometricAuthenticate) {
            hashTags.add("#UserIsEnrolledInBiometrics")
        }

        // Purpose tags are trimmed and joined with one space, so "  #Pay " becomes " #Pay"; null
        // adds nothing.
        val purposeHashTags = configuration.purposeHashTags?.let { " " + it.trim() } ?: ""

        val allHashTags = hashTags.joinToString(" ") + purposeHashTags

        Provider.analyticsDispatcher.logEvent("authenticator:setup complete", mapOf("hashtags" to allHashTags))
        val intent = Intent().apply {
            putExtra("extra_result", result)
        }
        // RESULT_OK is set for errors too, so callers must read the "extra_result" parcel to tell
        // success from failure.
        setResult(Activity.RESULT_OK, intent)
    }

    override fun onBackPressed() {
        // Back press is reported as a CANCELED setup with type None before the activity closes.
        reportSetupResult(SecondaryAuthenticationType.None, SecondaryAuthenticationSetupResult.Error(SecondaryAuthenticationSetupResult.Error.ErrorCode.CANCELED))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.evtevo.authenticator.R.layout.activity_secondary_authentication_base)
        // A missing extras bundle or configuration entry fails the non-null assertion, and any
        // other Parcelable type fails the cast.
        configuration = intent.extras!!.getParcelable<Parcelable>("extra_key_configuration")!! as SecondaryAuthenticationSetupConfiguration
        showSetupFragment(SecondaryAuthenticationType.Biometric)
    }

    override fun onSetupComplete(
        authType: SecondaryAuthenticationType,
        result: SecondaryAuthenticationSetupResult,
        data: Bundle
    ) {
        // check if the operation was successful
        if (result is SecondaryAuthenticationSetupResult.Success) {
            // save the pin if the user used pin setup
            if (authType == SecondaryAuthenticationType.Pin) {
                // The PIN fragment must supply the PIN under "key_pin"; if it is absent, this
                // throws before anything is saved.
                Provider.getPINManager(applicationContext).savePin(data.getString("key_pin")!!)
            }

            authenticationManager.setSetupAuthType(authType)
        } else {
            // clear secondary auth
            authenticationManager.setSetupAuthType(SecondaryAuthenticationType.None)
        }
        reportSetupResult(authType, result)
        finish()
    }

    override fun onSwitchType(newType: SecondaryAuthenticationType) {
        showSetupFragment(newType)
    }
}
