package com.avast.android.core.account

/**
 * The account the browser is signed in with.
 */
interface BrowserAccount {
    val uuid: String
    val email: String
    val ticket: String?
    val name: String?
    val state: AccountState

    fun toJson(): String
}
