/*
 * Starts Firebase and AppsFlyer analytics and points the shared AnalyticsDispatcher at them. It
 * then keeps the dispatcher's default event parameters current from three sources: fixed start-up
 * values, a license flow and an account flow, each collected on the app's lifecycle scope. One
 * lazily built AppsFlyerAnalytics instance is shared by the AppsFlyer collector, the start-up
 * parameters and a licensing handler. That handler is registered with NortonLicensing and answers
 * requests for the AppsFlyer UID.
 */
package com.avast.android.secure.browser.billing.analytics

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.avast.android.secure.browser.billing.licenseAsFlow
import com.google.gson.Gson
import com.pritario.analytics.AnalyticsDispatcher
import com.pritario.analytics.AppsFlyerAnalyticsCollector
import com.pritario.analytics.FirebaseAnalyticsCollector
import com.pritario.analytics.appsflyer.AppsFlyerAnalytics
import com.pritario.analytics.firebaseanalytics.FirebaseAnalytics
import com.pritario.appsdk.App
import com.evtevo.authenticator.account.AccountManager
import com.lanretro.nlt.License
import com.lanretro.nlt.NortonLicensing
import com.torbelix.android.utils.Logger
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class AnalyticsHelper(val app: App) {
    /**
     * Built once on first access, so the collector, the "af_id" parameter and the licensing
     * handler all work with the same object.
     */
    val appsFlyerAnalytics: AppsFlyerAnalytics by lazy {
        AppsFlyerAnalytics()
    }

    fun initializeAnalytics() {
        FirebaseAnalytics.init(app.context)
        AppsFlyerAnalytics.init(app.context,  "com.pritario.appsflyeranalytics-appconfig.json")

        app.lifecycleScope.launch {
            val filters = AnalyticsConfig.getStaticEventFilters()
            AnalyticsDispatcher.instance.analyticsCollectors =
                buildList {
                    // A collector is added only if at least one filter has a non-empty pattern for
                    // it; with the static config both patterns are non-empty, so both collectors
                    // are added.
                    if (filters.any { it.firebaseFilter.isNotEmpty() }) {
                        add(FirebaseAnalyticsCollector(FirebaseAnalytics.instance))
                    }
                    if (filters.any { it.appsflyerFilter.isNotEmpty() }) {
                        add(AppsFlyerAnalyticsCollector(appsFlyerAnalytics))
                    }
                }

            // Filters are handed over only after the collector list has been replaced.
            AnalyticsDispatcher.instance.setEventFilters(filters)
        }

        appsFlyerAnalytics.startTracking(app.context)

        // "product_state" starts as FreshInstalled; the license collector below sends the same key
        // again with the license's real product state once a license is emitted.
        AnalyticsDispatcher.instance.setDefaultEventParameters(
            mapOf(
                "product_state" to License.ProductState.FreshInstalled.toString(),
                "dev_key" to appsFlyerAnalytics.getDevKey(),
                "af_id" to (appsFlyerAnalytics.getUID(app.context))
            ),
        )

        app.lifecycleScope.launch {
            val licenseFlow = NortonLicensing(app.context).licenseAsFlow()
            // distinctUntilChanged drops a license equal to the one just before it, so parameters
            // are re-sent only when the license changes.
            licenseFlow.distinctUntilChanged().collect { license ->
                AnalyticsDispatcher.instance.setDefaultEventParameters(
                    mapOf(
                        "userid" to license.user.accountGuid,
                        "psn" to license.sku.psn,
                        "partner" to "${license.partner.id} - ${license.partner.unitId}",
                        "olp_sku" to license.sku.p,
                        "olp_sku_type" to license.sku.licenseType,
                        "subscription_days_left" to license.state.remainingDays.toString(),
                        "product_state" to license.productState.toString(),
                        "feature_set_id" to license.sku.featureSetId.toString()
                    )
                )
                AnalyticsDispatcher.instance.setUserProperty(
                    mapOf(
                        "account_entitlements" to license.seat.total.toString(),
                        "account_guid" to license.user.accountGuid
                    )
                )
            }
        }
        app.lifecycleScope.launch {
            // A null account or an empty user name gives NOT_LOGIN; otherwise the OIDC token
            // validity picks LOGGED_IN or LOGIN_EXPIRED.
            AccountManager.instance.accountFlow.collect { account ->
                AnalyticsDispatcher.instance.setDefaultEventParameters(
                    mapOf("login_state" to
                        if (account?.userName.isNullOrEmpty()) {
                            "NOT_LOGIN"
                        } else {
                            if (AccountManager.instance.isOidcTokenValid) {
                                "LOGGED_IN"
                            } else {
                                "LOGIN_EXPIRED"
                            }
                        },
                        "idp" to
                                if (account?.idp.isNullOrEmpty()) {
                                    "norton"
                                } else {
                                    checkNotNull(account?.idp)
                                }
                    )
                )

            }
        }
        // Every handler list this factory creates holds exactly one NortonLicenseHandler bound to
        // the shared AppsFlyer instance.
        NortonLicensing(app.context).registerHandlerFactory(
            object :
                NortonLicensing.HandlerFactory {
                override fun create(): List<NortonLicensing.Handler> {
                    return listOf(NortonLicenseHandler(app.context, appsFlyerAnalytics))
                }
            },
        )
    }

    class NortonLicenseHandler(val context: Context, private val appsFlyerAnalytics: AppsFlyerAnalytics) :
        NortonLicensing.Handler {
        override val supportedActions: List<String> get() = listOf("nlt-get-mine-data")

        override fun process(
            action: String,
            param: String,
            callback: (
                success: Boolean?,
                json: String?,
                error: Exception?
            ) -> Unit
        ) {
            // The supported action gets success with the JSON object {"appsflyerId": <uid>}; any
            // other action gets success false, an empty JSON string and no error.
            if (action == "nlt-get-mine-data") {
                val result = mapOf("appsflyerId" to appsFlyerAnalytics.getUID(context))

                // The message is built inside a lambda passed to the logger.
                Logger.ANALYTICS.d {
                    "providing app mine data for action $param -- appsFlyerId: ${result.get("appsflyerId")}"
                }
                callback(true, Gson().toJson(result), null)
            } else {
                callback(false, "", null)
            }
        }
    }


}
