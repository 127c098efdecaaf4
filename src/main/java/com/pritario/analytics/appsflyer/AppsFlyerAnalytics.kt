/*
 * Static facade that creates one shared AppsFlyerAnalyticsImpl and forwards every call to it. init
 * must run before any instance is built, or the constructor throws; later init calls are ignored.
 * Nullable dev key and UID results are turned into empty strings.
 */
package com.pritario.analytics.appsflyer

import android.content.Context

class AppsFlyerAnalytics {
    companion object {
        const val TAG = "AppsFlyerAnalytics"
        private lateinit var sInstance: AppsFlyerAnalyticsImpl

        fun init(context: Context, configFileName: String) {
            // Only the first call's context and file name are used.
            if (!::sInstance.isInitialized) {
                sInstance = AppsFlyerAnalyticsImpl(context, configFileName)
            }
        }

        private fun isInitialized() = ::sInstance.isInitialized
    }

    init {
        if (!isInitialized()) {
            throw IllegalStateException("AppsFlyerAnalytic init not called")
        }
    }

    suspend fun getDeepLink(): String? = sInstance.getDeepLink()

    fun getDevKey(): String = sInstance.getDevKey() ?: ""

    fun getUID(context: Context): String = sInstance.getUID(context) ?: ""

    fun startTracking(context: Context) {
        sInstance.startTracking(context)
    }

    fun trackEvent(eventName: String, eventValues: Map<String, Any>) {
        sInstance.trackEvent(eventName, eventValues)
    }
}
