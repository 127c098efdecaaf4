package com.avast.android.secure.browser.mycomm.account

import com.avast.android.core.account.AccountState
import com.avast.android.core.account.AtAccount

/**
 * The account service: sign in, sign up and disconnect.
 */
interface BrowserAccountApi {
    suspend fun login(email: String, password: String): AtAccount?

    suspend fun signUp(email: String, password: String): AtAccount?

    suspend fun login(ticket: String): AtAccount?

    suspend fun disconnect(ticket: String?): AccountState
}
