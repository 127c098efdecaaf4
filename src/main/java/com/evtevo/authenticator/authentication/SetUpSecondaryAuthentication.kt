/*
 * Activity-result contract that launches SecondaryAuthenticationSetupActivity with a configuration
 * and turns its reply into a SecondaryAuthenticationSetupResult. Callers always get a non-null
 * result object back.
 */
package com.evtevo.authenticator.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

class SetUpSecondaryAuthentication : ActivityResultContract<SecondaryAuthenticationSetupConfiguration, SecondaryAuthenticationSetupResult>() {

    override fun createIntent(context: Context, configuration: SecondaryAuthenticationSetupConfiguration) =
            Intent(context, SecondaryAuthenticationSetupActivity::class.java).apply {
                putExtra("extra_key_configuration", configuration)
            }

    override fun parseResult(resultCode: Int, intent: Intent?) =
            if (resultCode == Activity.RESULT_OK) {
                // A missing intent, missing extras or no result under extra_result still yields
                // INTERNAL_ERROR rather than null.
                intent?.extras?.getParcelable<SecondaryAuthenticationSetupResult>("extra_result")
                    ?: SecondaryAuthenticationSetupResult.Error(SecondaryAuthenticationSetupResult.Error.ErrorCode.INTERNAL_ERROR)
            } else {
                // Any code other than RESULT_OK, including RESULT_CANCELED, maps to
                // INTERNAL_ERROR.
                SecondaryAuthenticationSetupResult.Error(SecondaryAuthenticationSetupResult.Error.ErrorCode.INTERNAL_ERROR)
            }

}
