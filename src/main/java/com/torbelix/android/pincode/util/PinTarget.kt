package com.torbelix.android.pincode.util

/**
 * Supported actions of the authentication module
 * @property mayBackOut User can back out from the auth process (not valid for CHECK)
 * @property mayUseBiometricAuth biometric authentication may be used for this action
 */
enum class PinTarget(val mayBackOut: Boolean, val mayUseBiometricAuth: Boolean) {
    SET(true, false),
    CHANGE(true, false),
    /**
     * CHECK alone disallows backing out; SET and CHANGE alone disallow biometrics.
     */
    CHECK(false, true),
    RESET(true, true)
}
