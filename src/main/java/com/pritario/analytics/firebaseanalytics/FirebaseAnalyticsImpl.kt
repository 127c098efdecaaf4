/*
 * Implements the module's FirebaseAnalytics interface by passing each call, with its arguments
 * unchanged, to one Google Firebase Analytics SDK instance.
 */
package com.pritario.analytics.firebaseanalytics

import android.content.Context
import android.os.Bundle

/**
 * The Implementation of Firebase Analytics
 * @param context the Application Context
 */
internal class FirebaseAnalyticsImpl(context: Context) : FirebaseAnalytics {
    /**
     * Read once through Provider.instance at construction, so a replacement Provider must be set
     * before this class is created to take effect.
     */
    private val googleAnalytics = Provider.instance.getGoogleFirebaseAnalytics(context)

    override fun logEvent(eventName: String, params: Bundle?) {
        googleAnalytics.logEvent(eventName, params)
    }

    override fun setDefaultEventParameters(params: Bundle?) {
        googleAnalytics.setDefaultEventParameters(params)
    }

    override fun setUserId(id: String?) {
        googleAnalytics.setUserId(id)
    }

    override fun setUserProperty(userProperty: String, value: String?) {
        googleAnalytics.setUserProperty(userProperty, value)
    }
}
