/*
 * Answers the getLifecycleData RPC with a JSON object of license and account facts. The handler
 * subscribes to the license LiveData. On the first value it receives, it unsubscribes and passes
 * that license to toLifecycleFacts, which reads both the license and the account manager to build
 * the object. Both sources are looked up lazily, on first use.
 */
package com.pritario.feature.licensing

import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.lanretro.nlt.License
import com.lanretro.rpc.RpcService

/**
 * Exposes the license facts as a JSON object with these keys:
 * pInNam | product display name
 * pPslLcSta | product state
 * pPslLcSKUP | SKU P
 * pPslLcPSN | SKU PSN
 * pPslLcPUID | partner unit id
 * pPslLcSKUM | SKU M
 * pPslNaSta | LOGGED_IN|NOT_LOGIN|LOGIN_EXPIRED
 * pPslLcGUID | account GUID
 * pPslLcSubRmD | the license subscription validity counter of remaining days
 * pPslLcTyp | license type
 * pPslLcLo30Sta | 1 if subscription validity is enabled, else 0
 * pPslLcParNam | partner name
 * pPslLcSasSta | SAS status
 */

class LicensingFactsApiService : RpcService() {
    private val accountManager = lazy { Provider.getAccountManager() }
    private val licenseLiveData = lazy {
        Provider.getLicenseLiveData(applicationContext)
    }

    override fun getApiHandlers(): List<ApiHandler> {
        return listOf(ApiHandler())
    }

    override fun getTrustedSignatures(): MutableList<ByteArray>? {
        return null
    }

    inner class ApiHandler {
        @RpcService.Api(name = API_GET_LIFECYCLE_DATA)
        fun getLifecycleData(args: JsonArray, apiResponse: RpcService.ApiResponse) {
            // license to lifecycle facts
            val observer = object : Observer<License?> {
                // Removing the observer first means each call is answered exactly once, with the
                // first value LiveData delivers, and later license changes never reach
                // apiResponse.
                override fun onChanged(it: License?) {
                    licenseLiveData.value.removeObserver(this)
                    val facts = toLifecycleFacts(it)
                    apiResponse.onResponse(0, facts, true)
                }
            }
            // observeForever needs no lifecycle owner and must run on the main thread, so the
            // observer stays registered until it removes itself; the request is answered only once
            // the LiveData holds a value.
            licenseLiveData.value.observeForever(observer)
        }
    }

    /**
     * A null license yields an empty JSON object, {}, while a non-null one gets an entry for each
     * KEY_ constant.
     */
    private fun toLifecycleFacts(license: License?): JsonElement {
        return if (license != null) {
            // Several values pass through toString, so remainingDays 30 becomes "30"; validity is
            // sent as "1" or "0", and a missing account GUID as an empty string.
            Gson().toJsonTree(
                mapOf(
                    KEY_PRODUCT_NAME to license.product.displayName,
                    KEY_PRODUCT_STATE to license.productState.toString(),
                    KEY_SKUP to license.sku.p,
                    KEY_PSN to license.sku.psn,
                    KEY_PUID to license.partner.unitId,
                    KEY_SKUM to license.sku.m,
                    KEY_ACCOUNT_STATE to accountManager.value.run {
                        // Order matters: a null or empty GUID gives NOT_LOGIN even with a valid
                        // token, and otherwise a valid token gives LOGGED_IN and an invalid one
                        // LOGIN_EXPIRED.
                        when {
                            account?.accountGuid.isNullOrEmpty() -> {
                                LoginState.NOT_LOGIN.toString()
                            }
                            // Check OAuth Token expired or not
                            isOidcTokenValid -> {
                                LoginState.LOGGED_IN.toString()
                            }
                            else -> {
                                LoginState.LOGIN_EXPIRED.toString()
                            }
                        }
                    },
                    KEY_ACCOUNT_GUID to (accountManager.value.account?.accountGuid ?: ""),
                    KEY_REMAINING_DAYS to license.state.remainingDays.toString(),
                    KEY_SUBS_TYPE to license.sku.licenseType,
                    KEY_SUBS_VALIDITY to if (license.state.subscriptionValidityEnabled) "1" else "0",
                    KEY_PARTNER_NAME to license.partner.name,
                    KEY_SAS_STATUS to license.state.sasStatus.toString()
                )
            )
        } else {
            Gson().toJsonTree(
                mapOf<String, String>()
            )
        }
    }

    /**
     * Constants are sent by name through toString, so renaming one changes the value clients
     * receive.
     */
    enum class LoginState {
        NOT_LOGIN, LOGGED_IN, LOGIN_EXPIRED
    }

    companion object {
        /**
         * RPC method name bound to getLifecycleData through the Api annotation.
         */
        const val API_GET_LIFECYCLE_DATA = "getLifecycleData"

        /**
         * These strings are the JSON keys of the response, as listed in the class comment.
         */
        const val KEY_PRODUCT_NAME = "pInNam"
        const val KEY_PRODUCT_STATE = "pPslLcSta"
        const val KEY_PSN = "pPslLcPSN"
        const val KEY_PUID = "pPslLcPUID"
        const val KEY_SKUM = "pPslLcSKUM"
        const val KEY_ACCOUNT_STATE = "pPslNaSta"
        const val KEY_ACCOUNT_GUID = "pPslLcGUID"
        const val KEY_REMAINING_DAYS = "pPslLcSubRmD"
        const val KEY_SUBS_TYPE = "pPslLcTyp"
        const val KEY_SUBS_VALIDITY = "pPslLcLo30Sta"
        const val KEY_SKUP = "pPslLcSKUP"
        const val KEY_PARTNER_NAME = "pPslLcParNam"
        const val KEY_SAS_STATUS = "pPslLcSasSta"
    }
}
