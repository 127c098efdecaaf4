/*
 * Launches SecondaryAuthenticationActivity with the configuration under "extra_key_configuration"
 * and turns its reply into a SecondaryAuthenticationResult. A result is read back only when the
 * code is RESULT_OK and a parcelable exists under "extra_result".
 */
package com.evtevo.authenticator.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * A contract to provide, start, pass params to launch secondary authentication and parsing its result
 */
class PerformSecondaryAuthentication :
    ActivityResultContract<SecondaryAuthenticationConfiguration, SecondaryAuthenticationResult>() {

    override fun createIntent(context: Context, configuration: SecondaryAuthenticationConfiguration): Intent {
        return Intent(context, SecondaryAuthenticationActivity::class.java).apply {
            // pass in configuration to UI accordingly
            this.putExtra("extra_key_configuration", configuration)
        }
    }

    /**
     * A cancelled activity, or RESULT_OK with no extra, both map to GeneralError with
     * INTERNAL_ERROR, so callers never receive null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): SecondaryAuthenticationResult {
        return if (resultCode == Activity.RESULT_OK) {
            getResultFromExtra(intent, "extra_result")
                ?: SecondaryAuthenticationResult.Error.GeneralError(SecondaryAuthenticationResult.Error.GeneralError.GeneralErrorCode.INTERNAL_ERROR)
        } else {
            SecondaryAuthenticationResult.Error.GeneralError(SecondaryAuthenticationResult.Error.GeneralError.GeneralErrorCode.INTERNAL_ERROR)
        }
    }

    /**
     * Gives null when the intent or its extras are missing.
     */
    private fun getResultFromExtra(intent: Intent?, key: String) =
        intent?.extras?.getParcelable<SecondaryAuthenticationResult>(key)
}
