/*
 * Shows a title, image and retry button taken from parcelled Arguments, and launches a system
 * biometric prompt limited to strong biometrics on every resume and on every button tap. Arguments
 * must be attached through newInstance before the fragment is created, because onCreate reads them
 * as non-null. The inner callback turns prompt outcomes into results passed to the activity's
 * setResult. Success reports the biometric type, other errors report their code, and cancellation
 * or timeout is only logged so the screen stays up for another try.
 */
package com.evtevo.authenticator.authentication

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import com.pritario.analytics.logScreen
import com.evtevo.authenticator.R
import com.lanretro.symlog.SymLog
import kotlinx.parcelize.Parcelize

/**
 * A Bio Metrics Authentication Fragment for authenticating the users from their biometrics details
 */
class BiometricsAuthenticationFragment : Fragment(R.layout.fragment_biometrics_authentication) {
    /**
     * Inside this class the name refers to this field and not to the Fragment's bundle, which is
     * read through requireArguments. It is set in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var arguments: Arguments

    inner class AuthenticationCallback : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errorString: CharSequence) {
            super.onAuthenticationError(errorCode, errorString)

            SymLog.d(TAG, "onAuthenticationError errorCode=[$errorCode], errorString=[$errorString]")

            // Cancel, negative-button and timeout outcomes set no result and leave the fragment
            // showing, so the user can retry with the button or by resuming.
            when (errorCode) {
                BiometricPrompt.ERROR_USER_CANCELED, BiometricPrompt.ERROR_CANCELED,
                BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                    SymLog.d(TAG, "user canceled authentication dialog")
                }
                BiometricPrompt.ERROR_TIMEOUT -> {
                    SymLog.d(TAG, "user did not authenticate in time")
                }

                else -> {
                    // Any error code not matched above is forwarded unchanged to the activity.
                    activity?.setResult(SecondaryAuthenticationResult.Error.BiometricError(errorCode))
                }
            }
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)

            activity?.setResult(SecondaryAuthenticationResult.Success(SecondaryAuthenticationType.Biometric))
        }
    }

    /**
     * One callback instance is shared by every prompt this fragment starts.
     */
    private val authenticationCallback = AuthenticationCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, newInstance sets no bundle and requireArguments throws
        // IllegalStateException. A bundle lacking the key makes the !! throw NullPointerException.
        arguments = requireArguments().getParcelable(EXTRA_ARGUMENTS)!!
    }

    /**
     * Start authentication prompt for accessing the Bio Metrics details
     */
    fun startAuthentication() {
        val prompt = Provider.getBiometricPrompt(
            this@BiometricsAuthenticationFragment,
            authenticationCallback
        )

        val promptInfo = Provider.biometricPromptInfoBuilder
        with(promptInfo) {
            with(arguments.biometricPrompt) {
                setTitle(title)
                setSubtitle(subtitle)
                setDescription(description)
                // When no text is supplied, the string resource is used, so the button always gets
                // a label.
                setNegativeButtonText(
                    negativeButtonText ?: getString(R.string.authenticator_authenticate_prompt_negative_text)
                )
                setConfirmationRequired(true)
            }
            // BiometricPrompt requires negative button text when device credentials are not
            // allowed, which is why the text above is never left null.
            setAllowedAuthenticators(
                BiometricManager.Authenticators.BIOMETRIC_STRONG
            )
        }

        prompt.authenticate(promptInfo.build())
    }

    override fun onResume() {
        super.onResume()

        // Because this runs on every resume, returning to the screen shows the prompt again.
        startAuthentication()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(view.findViewById<TextView>(R.id.authenticator_biometrics_authentication_title)) {
            text = arguments.title
        }
        with(view.findViewById<ImageView>(R.id.authenticator_biometrics_authentication_image)) {
            setImageResource(arguments.image)
        }
        // Lets the user restart the prompt after a cancel or timeout left the screen in place.
        with(view.findViewById<Button>(R.id.authenticator_biometrics_authentication_button)) {
            setOnClickListener {
                startAuthentication()
            }
        }

        Provider.analyticsDispatcher.logScreen("authenticator:biometrics authentication")
    }

    /**
     * The argument to provide prompt details from user that is needed to authenticate the [BiometricsAuthenticationFragment]
     */
    @Parcelize
    data class Arguments constructor(
        val title: String,
        @DrawableRes val image: Int,
        val biometricPrompt: BiometricPrompt
    ) : Parcelable {
        /**
         * Biometric prompt is used for creating a dialog using a biometric property. Ex: fingerprint, Facial etc
         */
        @Parcelize
        data class BiometricPrompt(
            val title: String,
            val subtitle: String? = null,
            val description: String? = null,
            val negativeButtonText: String? = null,
            val isConfirmationRequired: Boolean = false
        ) : Parcelable
    }

    companion object {
        /**
         * Used for creating a new instance of [BiometricsAuthenticationFragment]
         *
         * @return [BiometricsAuthenticationFragment]
         */
        fun newInstance(arguments: Arguments?) = BiometricsAuthenticationFragment().apply {
            // Null arguments produce a fragment with no bundle, which then fails in onCreate.
            if (arguments != null) {
                setArguments(Bundle().apply {
                    putParcelable(EXTRA_ARGUMENTS, arguments)
                })
            }
        }

        /**
         * Shared key used both when writing the bundle in newInstance and when reading it in
         * onCreate.
         */
        private const val EXTRA_ARGUMENTS = "EXTRA_ARGUMENTS"
        private const val TAG = "BiometricsAuthenticationFragment"
    }
}
