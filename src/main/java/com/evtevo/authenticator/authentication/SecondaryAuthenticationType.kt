/*
 * Kinds of secondary authentication that setup can choose or switch between, including none.
 */
package com.evtevo.authenticator.authentication

enum class SecondaryAuthenticationType {
    Biometric,
    Pin,
    None
}
