/*
 * Wraps the AppsFlyer SDK, loading a JSON config from app assets and running SDK work on one
 * single-thread executor. That executor runs tasks in submission order, so the config load queued
 * in the constructor finishes before any later startTracking, trackEvent or deep-link task reads
 * appConfig. getDeepLink bridges the SDK's deep-link listener into a coroutine bounded by
 * timeoutMs.
 */
package com.pritario.analytics.appsflyer

import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.lanretro.symlog.SymLog
import java.io.InputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class AppsFlyerAnalyticsImpl(val context: Context, configFileName: String) {
    companion object {
        /**
         * Used both as the coroutine timeout and as the SDK subscription timeout, so one 500 ms
         * value bounds both waits.
         */
        internal val timeoutMs = 500L
    }

    /**
     * Stays null until the background load finishes, and for good if loading fails; isEnabled
     * reports false while it is null.
     */
    var appConfig: AppsFlyerAppConfig? = null
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    internal val appsFlyerLib: AppsFlyerLib = AppsFlyerLib.getInstance()

    private val conversionDataListener = object : AppsFlyerConversionListener {
        override fun onAppOpenAttribution(attributionData: Map<String?, String?>?) {
            attributionData?.let {
                val attributes = attributionData.entries.toString()
                SymLog.d(AppsFlyerAnalytics.TAG, "onAppOpen_attributes: $attributes")
            }
        }

        override fun onAttributionFailure(errorMessage: String?) {
            SymLog.e(AppsFlyerAnalytics.TAG, "error onAttributionFailure :  $errorMessage")
        }

        override fun onConversionDataFail(errorMessage: String?) {
            SymLog.e(AppsFlyerAnalytics.TAG, "error onAttributionFailure :  $errorMessage")
        }

        override fun onConversionDataSuccess(conversionData: Map<String?, Any?>?) {
            conversionData?.let {
                val attribution_data = conversionData.entries.toString()
                SymLog.d(AppsFlyerAnalytics.TAG, "conversion_attributes:  $attribution_data")
            }
        }
    }

    init {
        // Load the app config off the caller's thread
        executor.execute {
            var inputStream: InputStream? = null
            try {
                inputStream = context.assets.open(configFileName)
                appConfig = AppsFlyerAppConfig.fromJson(inputStream)
            } catch (t: Throwable) {
                appConfig = null
                SymLog.e(AppsFlyerAnalytics.TAG, "error loading AppsFlyer app config", t)
            } finally {
                inputStream?.close()
            }
        }
    }

    internal fun isEnabled() = appConfig?.enabled ?: false

    /**
     * Returns null if 500 ms pass first; the continuation is then cancelled, so DeepLinkCallback
     * and DeepLinkSubscriber see it inactive and do not resume it.
     */
    suspend fun getDeepLink(): String? = withTimeoutOrNull(timeoutMs) {
        suspendCancellableCoroutine { cont ->
            executor.execute(
                DeepLinkSubscriber(
                    this@AppsFlyerAnalyticsImpl,
                    DeepLinkCallback(cont),
                    cont
                )
            )
        }
    }

    /**
     * When disabled this gives an empty string, so startTracking then inits the SDK with an empty
     * key.
     */
    fun getDevKey(): String? = if (isEnabled()) appConfig?.devKey else ""

    fun getUID(context: Context): String? = appsFlyerLib.getAppsFlyerUID(context)

    fun startTracking(context: Context)  {
        executor.execute {
            // Only an explicit false turns collection off; null or true leaves the setter
            // uncalled.
            if (appConfig?.collectAndroidId == false) {
                appsFlyerLib.setCollectAndroidID(false)
            }
            if (appConfig?.collectImei == false) {
                appsFlyerLib.setCollectIMEI(false)
            }

            appsFlyerLib.init(
                getDevKey().orEmpty(),
                conversionDataListener,
                context
            )
            appsFlyerLib.start(context)
        }
    }

    fun trackEvent(eventName: String, eventValues: Map<String, Any>) {
        // Queued behind the config load and any earlier startTracking on the same thread.
        executor.execute {
            appsFlyerLib.logEvent(context, eventName, eventValues)
        }
    }
}
