/*
 * Central factory the authentication screens use to get their collaborators.
 */
package com.evtevo.authenticator.authentication

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import com.pritario.analytics.AnalyticsDispatcher

// dependency injector
internal object Provider {

    val analyticsDispatcher get() = AnalyticsDispatcher.instance

    fun getBiometricPrompt(fragment: Fragment, callback: BiometricPrompt.AuthenticationCallback): BiometricPrompt {
        return BiometricPrompt(fragment, callback)
    }

    /**
     * The getter builds a new builder on each access, so settings from one prompt do not carry
     * over to the next.
     */
    val biometricPromptInfoBuilder: BiometricPrompt.PromptInfo.Builder get() = BiometricPrompt.PromptInfo.Builder()

    fun getPINManager(context: Context): PINManager = PINManager(context)

    fun getSecondaryAuthenticationManager(context: Context) = SecondaryAuthenticationManager(context)
}
