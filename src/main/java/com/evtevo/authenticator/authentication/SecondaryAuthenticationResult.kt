/*
 * Represents the outcome of a secondary authentication attempt as a parcelable sealed hierarchy.
 * There is one success case carrying the type used, and several error cases whose authType is
 * fixed by the Error constructor, so callers can branch exhaustively with when.
 */
package com.evtevo.authenticator.authentication

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

sealed class SecondaryAuthenticationResult: Parcelable {
    @Parcelize
    data class Success(val authType: SecondaryAuthenticationType): SecondaryAuthenticationResult()

    sealed class Error(val authType: SecondaryAuthenticationType): SecondaryAuthenticationResult() {
        @Parcelize
        data class BiometricError(val errorCode: Int): Error(SecondaryAuthenticationType.Biometric)
        @Parcelize
        data class PinError(val errorCode: PinErrorCode): Error(SecondaryAuthenticationType.Pin) {
            enum class PinErrorCode {
                TOO_MANY_INCORRECT_ATTEMPTS, CANCELED
            }
        }
        @Parcelize
        data class GeneralError(val errorCode: GeneralErrorCode): Error(SecondaryAuthenticationType.None) {
            enum class GeneralErrorCode {
                NOT_SET_UP, INTERNAL_ERROR
            }
        }
    }
}
