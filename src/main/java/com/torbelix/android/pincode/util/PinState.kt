package com.torbelix.android.pincode.util

/** State of the authentication UI */
enum class PinState {
    /**
     * Declaration order fixes ordinals; inserting a value shifts all later ones.
     */
    UNINITIALISED, CHECK_PIN, CHECK_PIN_FAIL, CHECK_FINGERPRINT, CHECK_FINGERPRINT_FAIL, SET_PIN, CONFIRM_PIN, ENROLL_FINGERPRINT, BLOCKED, DONE
}
