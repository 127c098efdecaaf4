/*
 * Parcelable outcome of secondary-authentication setup, sent back in intent extras: Success names
 * the type that was set up, and Error carries a reason code.
 */
package com.evtevo.authenticator.authentication

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

sealed class SecondaryAuthenticationSetupResult : Parcelable {
    @Parcelize
    data class Success(
            val authType: SecondaryAuthenticationType
    ) : SecondaryAuthenticationSetupResult()

    @Parcelize
    data class Error(
            val errorCode: ErrorCode
    ) : SecondaryAuthenticationSetupResult() {
        enum class ErrorCode {
            CANCELED,
            INTERNAL_ERROR
        }
    }
}
