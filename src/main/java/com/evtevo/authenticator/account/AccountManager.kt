/*
 * Keeps one signed-in account and its OIDC tokens for the app, and can find accounts signed in
 * through other apps. An account is stored either when the licensing library calls the inner
 * handler with the identity action or when code calls saveAccount directly. Either way, the
 * account JSON goes to secure preferences and the tokens are registered under one fixed key.
 * accountState holds the current account in memory and is published as a StateFlow, and the older
 * snapshot and LiveData accessors are derived from it. License updates observed from construction
 * onward can clear the account and update the machine id, and callers run the companion init
 * before reading instance.
 */
package com.evtevo.authenticator.account

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.google.gson.JsonSyntaxException
import com.evtevo.authenticator.oidctoken.OidcTokenInfo
import com.evtevo.authenticator.oidctoken.OidcTokens
import com.lanretro.nlt.CCActionParams
import com.lanretro.nlt.License
import com.lanretro.nlt.NortonLicensing
import com.lanretro.nlt.startCloudConnectForResult
import com.lanretro.propertymanager.PropertyManager
import com.lanretro.rpc.RpcClient
import com.lanretro.symlog.SymLog
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor starts an asynchronous read of the stored account and an observation of license
 * changes with no end, so the companion's init is the intended way to build the single instance.
 */
open class AccountManager(mContext: Context) {
    private val context: Context
    /**
     * Null both when no account is stored and until the first readAccount finishes. saveAccount
     * and clearAccount set it only after their storage calls, so collectors see a new value after
     * it has been persisted.
     */
    private val accountState: MutableStateFlow<Account?>
    /**
     * Read once at construction; it supplies the user agent, machine id, host name and trusted
     * public keys used for token requests and cross-app calls.
     */
    private val config: AccountManagerConfig
    internal val propertyManager: PropertyManager

    /**
     * Handles the one licensing action this class supports, turning the identity JSON sent with it
     * into a stored account and token set.
     */
    inner class NLTHandler : NortonLicensing.Handler {
        override val supportedActions: List<String> get() = listOf("nlt-set-identity")

        /**
         * On a successful parse the callback gets saveAccount's result once the save coroutine
         * finishes; an unknown action or a JSON parse failure gets false.
         */
        override fun process(action: String, param: String, callback: (Boolean?, String?, Exception?) -> Unit) {
            when (action) {
                "nlt-set-identity" -> {
                    SymLog.i(TAG, "Enter setIdentity, name = $action")
                    // getString throws JSONException when any of the five required keys is
                    // missing, which lands in the catch and falls through to the false callback
                    // below.
                    try {
                        val jsonObject = JSONObject(param)
                        val firstname = jsonObject.getString("firstname")
                        val lastName = jsonObject.getString("lastname")
                        val accountGuid = jsonObject.getString("accountguid")
                        val username = jsonObject.getString("username")
                        val identityProviderId = jsonObject.getString("identityproviderid")
                        // Tokens are optional. With no "oidctokens" key, or when fromJson yields
                        // null, an empty OidcTokenInfo is saved, so a param holding only the five
                        // name and id fields stores the account with empty tokens.
                        val oidcTokens: OidcTokenInfo = if (jsonObject.has("oidctokens")) {
                            OidcTokenInfo.fromJson(jsonObject.getString("oidctokens")) ?: OidcTokenInfo()
                        } else {
                            OidcTokenInfo()
                        }

                        // One timestamp is taken here and used both in the log line and in the
                        // stored account, so the two match.
                        val now = Calendar.getInstance().time
                        SymLog.i(TAG, "Save identity: $firstname, $lastName, GUID: $accountGuid, idp: $identityProviderId at $now")
                        // saveAccount is a suspend function, so the save and the callback run in a
                        // coroutine on the main dispatcher, and process returns before the save
                        // completes.
                        GlobalScope.launch(Dispatchers.Main) {
                            val account = Account(
                                username ?: "",
                                accountGuid ?: "",
                                firstname ?: "",
                                lastName ?: "",
                                identityProviderId ?: "",
                                now
                            )
                            val success = saveAccount(account, oidcTokens)
                            callback(success, "", null)
                        }
                        // Returning here keeps the false callback at the end from also firing
                        // after a successful parse.
                        return
                    } catch (jsonex: JSONException) {
                        SymLog.e(TAG, "JSLicenseAction::setIdentity, JSONException occurred", jsonex)
                    }
                }
            }
            // Reached for any action other than the identity one, and after a JSON exception.
            callback(false, "", null)
        }
    }

    init {
        context = mContext
        accountState = MutableStateFlow(null)
        propertyManager = Provider.get().propertyManager
        // The factory gives the licensing object a fresh NLTHandler on each create call, which is
        // how identity updates reach saveAccount.
        val licensing = NortonLicensing(mContext).apply {
            registerHandlerFactory(object : NortonLicensing.HandlerFactory {
                override fun create(): List<NortonLicensing.Handler> = listOf(NLTHandler())
            })
        }
        config = Provider.get().getAccountManagerConfig(mContext)
        // The stored account is loaded asynchronously, so account and accountFlow report null
        // right after construction until this coroutine assigns the value.
        GlobalScope.launch(Dispatchers.Main) {
            accountState.value = readAccount()
        }
        // observeForever takes no lifecycle owner and the observer is not removed here, so
        // onLicenseChanged runs for each license value the LiveData emits.
        licensing.licenseLiveData.observeForever {
            onLicenseChanged(it)
        }
    }

    /**
     * Both overloads only launch the registration flow with requestCode; neither touches the
     * stored account.
     */
    fun login(activity: Activity, requestCode: Int) {
        activity.startCloudConnectForResult(CCActionParams.Register(), requestCode)
    }

    fun login(fragment: Fragment, requestCode: Int) {
        fragment.startCloudConnectForResult(CCActionParams.Register(), requestCode)
    }

    // Clears the stored account when the license belongs to another account and keeps the machine id in sync.
    private fun onLicenseChanged(license: License) {
        // A stored account whose GUID differs from the license user's is cleared, and with no
        // stored account nothing is cleared. For example, stored GUID "g1" with license GUID "g2"
        // clears the account and its tokens.
        if (accountState.value != null && license.user.accountGuid != accountState.value!!.accountGuid) {
            GlobalScope.launch(Dispatchers.Main) { clearAccount() }
        }
        // The machine id is written only when it differs from the license device's endpoint id, so
        // repeated license updates with the same endpoint do not rewrite it.
        if (AccountManagerConfig(context).machineId != license.device.endpointId) {
            AccountManagerConfig(context).setMachineId(license.device.endpointId)
        }
    }

    /**
     * Runs on the IO dispatcher and returns null in three cases: the key is absent, its value is
     * null or empty, or Account.fromJson throws JsonSyntaxException.
     */
    private suspend fun readAccount(): Account? = withContext(Dispatchers.IO) {
        val prefs =
            Provider.get().getSecureSharedPreference(context, PREF_FILE)
        if (prefs.contains(KEY_ACCOUNT)) {
            val jsonAccount = prefs.getString(KEY_ACCOUNT, null)
            if (!TextUtils.isEmpty(jsonAccount)) {
                try {
                    return@withContext Account.fromJson(jsonAccount!!)
                } catch (jsonSyntaxException: JsonSyntaxException) {
                    SymLog.e(TAG, "Failed to convert the account.")
                }
            } else {
                SymLog.e(TAG, "Failed to get the account.")
            }
        }

        return@withContext null
    }

    /**
     * Snapshot of the current state; it is null until the initial read completes.
     */
    @Deprecated(message = "Use accountFlow instead")
    val account: Account?
        get() = accountState.value

    /**
     * asLiveData runs on every access, so each read of this property returns a new LiveData
     * wrapping the same flow.
     */
    @Deprecated(message = "Use accountFlow instead")
    val accountLiveData: LiveData<Account?>
        get() = accountState.asLiveData()

    /**
     * The order is fixed: the token entry is removed first, then clear() is applied to the whole
     * preference file rather than removing only KEY_ACCOUNT. Only after that is the state set to
     * null, so a collector that sees null finds storage already cleared.
     */
    suspend fun clearAccount() {
        Provider.get().getOidcTokens(context).remove(KEY_OIDC_TOKEN)
        withContext(Dispatchers.IO) {
            Provider.get().getSecureSharedPreference(context, PREF_FILE)
                .clear()
                .apply()
        }
        accountState.value = null
    }

    /**
     * Delegates to the token store for the entry that saveAccount registered under KEY_OIDC_TOKEN;
     * the annotation requires a main-thread caller.
     */
    @MainThread
    open fun getAccessToken(scope: String?, callback: OidcTokens.AccessTokenCallback) {
        Provider.get().getOidcTokens(context)
            .getAccessToken(
                KEY_OIDC_TOKEN,
                scope,
                callback
            )
    }

    /**
     * Read-only view of accountState; it is open so subclasses can override it.
     */
    open val accountFlow: StateFlow<Account?>
        get() = accountState

    /**
     * idToken, refreshToken and isOidcTokenValid each query the token store on every access,
     * always for the same single key.
     */
    val idToken: String?
        get() = Provider.get().getOidcTokens(context)
            .getIdToken(KEY_OIDC_TOKEN)

    val refreshToken: String?
        get() = Provider.get().getOidcTokens(context)
            .getRefreshToken(KEY_OIDC_TOKEN)

    val isOidcTokenValid: Boolean
        get() = Provider.get().getOidcTokens(context)
            .isOidcTokenValid(KEY_OIDC_TOKEN)

    /**
     * Gets an access token by refreshing the tokens of the first account found in another app.
     * onOidcAccessTokenFailure: no accounts found or the refresh request failed
     * onOidcAccessTokenInvalid: the tokens are expired and a sign in is needed
     * onOidcAccessTokenSuccess: the refreshed access token
     */
    @MainThread
    fun queryAccountAccessToken(configOrTokenEndPoint: String, scope: String?, callback: OidcTokens.AccessTokenCallback) {
        // Only the first pair is used. Its position depends on which AccountListResponseHandler
        // appended to the shared list first, so this code does not fix which app's account is
        // chosen.
        queryAccounts { accountTokenPairList ->
            SymLog.d(TAG, "Query other app accounts, Accounts found: ${accountTokenPairList.size}")
            if (accountTokenPairList.isNotEmpty()) {
                SymLog.d(TAG, "Get access token using refresh token")
                // The refresh sends this app's user agent and machine id from config, and each of
                // the three OIDC outcomes maps onto one AccessTokenCallback method.
                OidcTokens.refreshToken(
                    context,
                    accountTokenPairList[0].second,
                    configOrTokenEndPoint,
                    scope,
                    config.userAgent,
                    config.machineId,
                    object : OidcTokens.OidcCallback {
                        override fun onOidcTokensRequestFailed() {
                            SymLog.d(TAG, "getAccessToken.onOidcTokensRequestFailed: Oidc token refresh request failed")
                            callback.onOidcAccessTokenFailure()
                        }

                        override fun onOidcTokensExpired() {
                            SymLog.d(TAG, "getAccessToken.onOidcTokensExpired: Oidc token is Expired")
                            callback.onOidcAccessTokenInvalid()
                        }

                        override fun onOidcTokensRefreshed(oidcTokenInfo: OidcTokenInfo) {
                            SymLog.d(TAG, "getAccessToken.onOidcTokensRefreshed: oidcTokenInfo: ${oidcTokenInfo.toJson()}")
                            callback.onOidcAccessTokenSuccess(oidcTokenInfo.accessToken)
                        }
                    }
                )
            } else {
                // An empty list, including when no other app offers the service, is reported as a
                // failure rather than as invalid tokens.
                callback.onOidcAccessTokenFailure()
            }
        }
    }

    
    /**
     * Finds every installed service answering the cross-app SSO bind intent, skips this app's own,
     * and sends "getSSOAccount" to each remaining one. With no other services, the callback runs
     * synchronously with an empty list; otherwise results arrive through
     * AccountListResponseHandler.
     */
    @MainThread
    fun queryAccounts(
        onAccountListQueried: (List<Pair<Account, OidcTokenInfo>>) -> Unit
    ) {
        val serviceIntent = Intent("rpc.intent.action.RPC_SERVICE_BIND")
            .addCategory("rpc.intent.category.CROSS_APP_SSO")
        val pm: PackageManager = context.packageManager
        val services = pm.queryIntentServices(serviceIntent, 0)
        if (services.isEmpty()) {
            SymLog.v(TAG, "No available service found.")
            onAccountListQueried(ArrayList())
            return
        }

        SymLog.v(TAG, "Found services: ${services.size}")

        /**
         * Remove services that from current package.
         */
        val otherServices: MutableList<ResolveInfo> = ArrayList()
        for (resolveInfo in services) {
            // The comparison uses the application context's package name, so this app never
            // queries its own service.
            if (context.applicationContext.packageName != resolveInfo.serviceInfo.packageName) {
                otherServices.add(resolveInfo)
            }
        }

        val accountList = ArrayList<Pair<Account, OidcTokenInfo>>()
        if (otherServices.isEmpty()) {
            onAccountListQueried(accountList)
        } else {
            // This counter starts at the number of other services, for example 3 for three apps,
            // and every handler created below shares it along with accountList.
            val count = AtomicInteger(otherServices.size)
            for (resolveInfo in otherServices) {
                // Package and class name make the intent explicit, so the bind targets exactly the
                // resolved service.
                val targetIntent = Intent("rpc.intent.action.RPC_SERVICE_BIND")
                    .setPackage(resolveInfo.serviceInfo.packageName)
                    .addCategory("rpc.intent.category.CROSS_APP_SSO")
                    .setClassName(
                        resolveInfo.serviceInfo.packageName,
                        resolveInfo.serviceInfo.name
                    )
                // Each client accepts only the public keys from config.
                val client = RpcClient.Builder(context)
                    .setService(targetIntent)
                    .setTrustedPublicKeys(config.trustedPublicKeySet)
                    .build()
                // Each handler receives its own client together with this manager, the shared
                // list, the counter and the caller's callback.
                client.callApi(
                    AccountListResponseHandler(
                        accountManager = this,
                        accountList = accountList,
                        counter = count,
                        onAccountListQueried = onAccountListQueried,
                        rpcClient = client
                    ),
                    "getSSOAccount"
                )
            }
        }
    }

    /**
     * Writes the account JSON on the IO dispatcher, then registers the tokens with a token
     * endpoint built as config.hostName followed by OIDC_TOKEN_PATH, then publishes the account.
     * The account is stored and published even when add returns false; that false reaches the
     * caller only as the return value.
     */
    suspend fun saveAccount(account: Account, oidcTokenInfo: OidcTokenInfo): Boolean {
        withContext(Dispatchers.IO) {
            Provider.get().getSecureSharedPreference(context, PREF_FILE)
                .putString(KEY_ACCOUNT, account.toJson())
                .apply()
        }
        val success = Provider.get().getOidcTokens(context).add(
            KEY_OIDC_TOKEN, oidcTokenInfo, TOKEN_CHECK_DELAY,
            config.hostName + OIDC_TOKEN_PATH, config.machineId, config.userAgent
        )
        accountState.value = account
        return success
    }

    companion object {
        private const val TAG = "auth.AccountManager"
        private const val PREF_FILE = "com.lanretro.crossappsso.AccountManager"
        private const val KEY_ACCOUNT = "Account"
        private const val KEY_OIDC_TOKEN = "com.lanretro.crossappsso.AccountManager.oidcToken"
        /**
         * Passed as the delay argument of the token store's add for every token set this class
         * saves.
         */
        private const val TOKEN_CHECK_DELAY = 1814400000L
        private const val OIDC_TOKEN_PATH = "/sso/oidc1/tokens"

        /**
         * Holds the context given to the first init call for as long as the process lives.
         */
        @SuppressLint("StaticFieldLeak")
        internal lateinit var sInstance: AccountManager

        /**
         * Reading this before init has run throws UninitializedPropertyAccessException, because
         * sInstance is lateinit.
         */
        @JvmStatic
        val instance: AccountManager
            get() {
                return sInstance
            }

        @MainThread
        @JvmStatic
        fun init(context: Context) {
            // Later calls are ignored, so the context from the first call is the one kept.
            if (!::sInstance.isInitialized) {
                sInstance = AccountManager(context)
            }
        }
    }
}
