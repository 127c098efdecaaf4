package com.avast.android.secure.browser.mycomm.account

import com.torbelix.android.utils.AuthOp

/**
 * The client-token operations of the account service: the token a new client asks for without an
 * access token, and, once init() has run, the refresh that ClientVM sends with the account ticket.
 */
object AuthOpNative {
    val INIT_CLIENT = AuthOp("init", "token/client", "?ticket=%s")

    fun init() {
        if (AuthOp.REFRESH_CLIENT == null) AuthOp.REFRESH_CLIENT = AuthOp("refresh", "token/refresh", "?ticket=%s")
    }
}
