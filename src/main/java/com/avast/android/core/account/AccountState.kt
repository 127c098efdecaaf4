package com.avast.android.core.account

/**
 * Sign-in state of the browser account: NOT_VERIFIED is an account whose e-mail is known but not
 * yet confirmed.
 */
enum class AccountState {
    SIGNED_IN,
    SIGNED_OUT,
    NOT_VERIFIED
}
