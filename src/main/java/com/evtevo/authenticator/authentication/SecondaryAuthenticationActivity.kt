/*
 * Reads a parcelled configuration from the launching intent, asks the authentication manager which
 * type is usable now, and then loads either a biometric or a PIN fragment. If no type is usable,
 * it loads no fragment and reports NOT_SET_UP. The activity implements AuthenticationCallback, and
 * onAuthenticationComplete is where results are packaged and the activity finishes. A back press
 * goes through that same method with a cancel error that matches the set-up type. Every result
 * arrives with RESULT_OK, so callers must read the "extra_result" value to tell success from
 * failure.
 */
package com.evtevo.authenticator.authentication

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.biometric.BiometricPrompt

import com.evtevo.authenticator.R

/**
 * This activity can be invoked to provide authentication through biometrics or a PIN for any functionality on the
 * phone that needs to be secured
 */
class SecondaryAuthenticationActivity : AuthenticationBaseActivity(), AuthenticationCallback {

    /*******************
     * Lifecycle calls
     *******************/

    lateinit var configuration: SecondaryAuthenticationConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_secondary_authentication_base)

        // The !! throws if the caller left out "extra_key_configuration". This must run before
        // setUpToolbar, which needs featureName.
        configuration = intent.getParcelableExtra(
            "extra_key_configuration")!!
        setUpToolbar(configuration.featureName)

        // This can return None even when a type was chosen earlier, for example when biometrics
        // were saved but can no longer authenticate.
        when (authenticationManager.getSetupAuthType()) {
            SecondaryAuthenticationType.None -> {
                // In this branch no fragment is loaded, and the error goes to setResult(this, ...)
                // rather than to onAuthenticationComplete.
                setResult(this,
                          SecondaryAuthenticationResult.Error.GeneralError(
                              SecondaryAuthenticationResult.Error.GeneralError.GeneralErrorCode.NOT_SET_UP))
            }
            SecondaryAuthenticationType.Biometric -> {
                // Both titles are formatted from featureName. Subtitle, description and button
                // text stay null when no biometricPrompt is configured, and confirmation defaults
                // to false.
                reloadFragment(
                    BiometricsAuthenticationFragment.newInstance(
                        BiometricsAuthenticationFragment.Arguments(
                            title = getString(R.string.authenticator_authenticate_title, configuration.featureName),
                            image = configuration.featureIcon ?: R.drawable.ic_generic_bio_auth,
                            biometricPrompt = BiometricsAuthenticationFragment.Arguments.BiometricPrompt(
                                title = getString(R.string.authenticator_authenticate_prompt_title,
                                                  configuration.featureName),
                                subtitle = configuration.biometricPrompt?.subtitle,
                                description = configuration.biometricPrompt?.description,
                                negativeButtonText = configuration.biometricPrompt?.negativeButtonText,
                                isConfirmationRequired = configuration.biometricPrompt?.isConfirmationRequired ?: false
                            )
                        )
                    )
                )
            }
            SecondaryAuthenticationType.Pin -> {
                // Unlike the biometric branch, featureIcon is passed through here with no fallback
                // drawable, so it may be null.
                reloadFragment(
                    PINAuthenticationFragment.newInstance(
                        PINAuthenticationFragment.Arguments(
                            image = configuration.featureIcon
                        )
                    )
                )
            }
        }
    }

    /********************
     * Overrides
     ********************/

    // Back press finishes with an error matching the set-up authentication type
    override fun onBackPressed() {
        onAuthenticationComplete(
            when (SecondaryAuthenticationManager(this).getSetupAuthType()) {
                // A back press with nothing set up reports INTERNAL_ERROR, not the NOT_SET_UP code
                // used in onCreate.
                SecondaryAuthenticationType.None -> {
                    SecondaryAuthenticationResult.Error.GeneralError(
                        SecondaryAuthenticationResult.Error.GeneralError.GeneralErrorCode.INTERNAL_ERROR)
                }
                SecondaryAuthenticationType.Biometric -> {
                    // This reuses the androidx BiometricPrompt cancel code, so callers can handle
                    // it like a user cancelling the system prompt.
                    SecondaryAuthenticationResult.Error.BiometricError(BiometricPrompt.ERROR_USER_CANCELED)
                }
                SecondaryAuthenticationType.Pin -> {
                    SecondaryAuthenticationResult.Error.PinError(
                        SecondaryAuthenticationResult.Error.PinError.PinErrorCode.CANCELED)
                }
            })
    }

    /**********************
     * Callback calls
     **********************/

    override fun onAuthenticationComplete(result: SecondaryAuthenticationResult) {
        val intent = Intent()
        intent.putExtra("extra_result", result)
        // RESULT_OK is set for errors as well.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
