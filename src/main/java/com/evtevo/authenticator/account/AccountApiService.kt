/*
 * Serves the current single sign-on account and its tokens through an RpcService, answering
 * getSSOAccount in ApiHandler. The trusted signatures come from the public keys that
 * AccountManagerConfig has stored.
 */
package com.evtevo.authenticator.account

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.evtevo.authenticator.oidctoken.OidcTokenInfo
import com.lanretro.rpc.RpcService

class AccountApiService : RpcService() {
    override fun getApiHandlers(): List<Any> {
        return mutableListOf(ApiHandler())
    }

    override fun getTrustedSignatures(): List<ByteArray> {
        return Provider.get().getAccountManagerConfig(this).trustedPublicKeySet
    }

    class ApiHandler {
        @Api(name = API_GET_SSO_ACCOUNT)
        fun getSSOAccount(args: JsonArray, apiResponse: ApiResponse) {
            val accountManager = AccountManager.instance
            // The account is the flow's current value and may be null; only the id and refresh
            // tokens are filled, and the other two fields are null.
            val tokenBundle = AccountAndTokenBundle(
                    account = accountManager.accountFlow.value,
                    oidcTokenInfo = OidcTokenInfo(
                            accountManager.idToken,
                            accountManager.refreshToken,
                            null,
                            null
                    )
            )
            // Serialized with a plain Gson, so Account's @SerializedName names apply and
            // AccountTypeAdapter is not registered.
            apiResponse.onResponse(
                    0,
                    Gson().toJsonTree(tokenBundle),
                    true
            )
        }
    }

    companion object {
        const val API_GET_SSO_ACCOUNT = "getSSOAccount"
    }
}
