package com.evtevo.authenticator.authentication

import android.app.Activity

/**
 * Implemented by the activity that hosts the authentication fragments; they hand it their outcome.
 */
interface AuthenticationCallback {
    fun onAuthenticationComplete(result: SecondaryAuthenticationResult)
}

/**
 * Hands the outcome to [activity] when it is an [AuthenticationCallback].
 */
fun setResult(activity: Activity, result: SecondaryAuthenticationResult) {
    (activity as? AuthenticationCallback)?.onAuthenticationComplete(result)
}

@JvmName("setActivityResult")
fun Activity.setResult(result: SecondaryAuthenticationResult) = setResult(this, result)
