/*
 * Declares the account contract: an observable current account and account state, suspending calls
 * to sign in with credentials or a ticket, sign up and sign out, and non-suspending calls to check
 * the connection and restore an account from JSON.
 */
package com.avast.android.secure.browser.mycomm.account

import com.avast.android.core.account.AccountState
import com.avast.android.core.account.BrowserAccount
import com.avast.android.core.app.AppSetup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the signed-in browser account and signs in, up and out through the account service.
 */
interface AccountManager {
    val appSetup: AppSetup
    val account: StateFlow<BrowserAccount?>
    val accountState: Flow<AccountState>

    /**
     * Both sign-in overloads and sign-up return a nullable account, so every caller must handle
     * null.
     */
    suspend fun signInAsync(email: String, password: String): BrowserAccount?

    suspend fun signInAsync(ticket: String): BrowserAccount?

    suspend fun signUpAsync(email: String, password: String): BrowserAccount?

    suspend fun signOutAsync()

    fun isConnected(): Boolean

    fun restoreAccount(json: String?): BrowserAccount?
}
