package com.evtevo.authenticator.account

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.evtevo.authenticator.oidctoken.OidcTokenInfo
import com.lanretro.rpc.RpcClient
import com.lanretro.symlog.SymLog
import java.util.concurrent.atomic.AtomicInteger

/**
 * Handles an RPC response carrying an AccountAndTokenBundle and adds its account to the list
 */
class AccountListResponseHandler(
    /** AccountManager whose property manager validates the bundle */
    val accountManager: AccountManager,
    /** ArrayList to iterate through when adding accounts obtained */
    val accountList: ArrayList<Pair<Account, OidcTokenInfo>>,
    /** Counter of responses still expected */
    val counter: AtomicInteger,
    /** Function to the invoked once the list is fully populated */
    val onAccountListQueried: (List<Pair<Account, OidcTokenInfo>>) -> Unit,
    /** RPC client disconnected once the response is handled */
    val rpcClient: RpcClient
) : RpcClient.ApiResponse {

    /**
     * Callback method invoked when the RPC call responded
     * @param errorCode result code of the call, 0 on success
     * @param jsonElement payload of the response
     * @param isDeviceLocked flag passed along with the response
     */
    override fun onResponse(
        errorCode: Int,
        jsonElement: JsonElement?,
        isDeviceLocked: Boolean
    ) {
        SymLog.v("auth.AccountManager", "Response code: $errorCode")
        if (errorCode != 0) {
            SymLog.v("auth.AccountManager", "Failed to get response: $errorCode")
        } else if (jsonElement == null) {
            SymLog.w("auth.AccountManager", "Unknown response.")
        } else {
            try {
                val bundle = Gson().fromJson(jsonElement, AccountAndTokenBundle::class.java)
                // The !! dereferences below rely on a valid bundle always carrying both account
                // and oidcTokenInfo.
                if (bundle.isValid(accountManager.propertyManager)) {
                    // Accounts are deduplicated by accountGuid, so the first response for a guid
                    // wins and later ones are dropped.
                    val matchingAccount = accountList.firstOrNull {
                        it.first.accountGuid == bundle.account!!.accountGuid
                    }
                    if (matchingAccount == null) {
                        accountList.add(Pair(bundle.account!!, bundle.oidcTokenInfo!!))
                    }
                }
            } catch (e: JsonSyntaxException) {
                // A malformed payload is logged and skipped, but it still counts as a response
                // below.
                SymLog.d("auth.AccountManager", "Error on Json.", e)
            }
        }
        // Every handled response counts down, whether it failed, was empty or was invalid. With a
        // counter of 3, the callback runs on the third response.
        if (counter.decrementAndGet() <= 0) {
            onAccountListQueried(accountList)
        }
        // Each handler disconnects its own client after the list work is done.
        rpcClient.disconnect()
    }

}
